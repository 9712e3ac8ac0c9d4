// Stand-in for the host platform's transaction detail.
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class DetailInfo {
    private String accNo;
    private String accName;
    private String currency;
    private LocalDate transDate;
    private LocalDateTime transTime;
    private BigDecimal debitAmount;
    private BigDecimal creditAmount;
    private BigDecimal balance;
    private String oppAccNo;
    private String oppAccName;
    private String explanation;
    private String bankDetailNo;
    private String receiptNo;
    private String jsonMap;
}
