// Stand-in for the host platform's balance of one account in one currency.
package kd.ebg.aqap.business.balance.bank;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import kd.ebg.aqap.common.model.BankAcnt;
import lombok.Data;

@Data
public class BalanceInfo {
    private BankAcnt bankAcnt;
    private String bankCurrency;
    private LocalDateTime balanceDateTime;
    private BigDecimal currentBalance;
    private BigDecimal availableBalance;
}
