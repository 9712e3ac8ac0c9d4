// Stand-in for the host platform's base of balance services: the round trip and the BalanceInfo setters.
package kd.ebg.aqap.business.balance.atomic;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import kd.ebg.aqap.business.atomic.AbstractBizImpl;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.model.BankAcnt;

public abstract class AbstractBalanceImpl extends AbstractBizImpl<BankBalanceRequest, EBBankBalanceResponse> {
    protected void setBankCurrency(BalanceInfo info, String currency) {
        info.setBankCurrency(currency);
    }

    protected void setBankAcnt(BalanceInfo info, BankAcnt acnt) {
        info.setBankAcnt(acnt);
    }

    protected void setBalanceDateTime(BalanceInfo info, LocalDateTime dateTime) {
        info.setBalanceDateTime(dateTime);
    }

    protected void setCurrentBalance(BalanceInfo info, String balance) {
        info.setCurrentBalance(new BigDecimal(balance));
    }

    protected void setAvailableBalance(BalanceInfo info, String balance) {
        info.setAvailableBalance(new BigDecimal(balance));
    }
}
