// Stand-in for the host platform's balance response.
package kd.ebg.aqap.business.balance.bank;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class EBBankBalanceResponse {
    private List<BalanceInfo> balances;
}
