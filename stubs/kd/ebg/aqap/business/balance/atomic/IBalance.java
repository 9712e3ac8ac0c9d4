// Stand-in for the host platform's balance query, met by the round trip of AbstractBalanceImpl.
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;

public interface IBalance {
    EBBankBalanceResponse doBiz(BankBalanceRequest request);
}
