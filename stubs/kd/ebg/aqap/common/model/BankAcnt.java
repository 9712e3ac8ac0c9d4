// Stand-in for the host platform's bank account.
package kd.ebg.aqap.common.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class BankAcnt {
    private String accNo;
    private String accName;
}
