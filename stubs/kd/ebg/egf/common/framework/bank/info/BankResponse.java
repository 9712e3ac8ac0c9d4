// Stand-in for the host platform's bank reply code and message.
package kd.ebg.egf.common.framework.bank.info;

import lombok.Data;

@Data
public class BankResponse {
    private String responseCode;
    private String responseMessage;
}
