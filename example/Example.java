// The host's part: builds a request, calls the plug-in and prints what comes back.
// Arguments: balance accNo, or detail|hisdetail accNo currency beginDate endDate (yyyyMMdd).
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import kd.ebg.aqap.banks.jxb.dc.service.balance.TodayBalanceImpl;
import kd.ebg.aqap.banks.jxb.dc.service.detail.DetailImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.model.BankAcnt;

/**
 * args[1] is the account number in both modes, and the account name is built from it.
 */
public class Example {
    public static void main(String[] args) {
        BankAcnt acnt = new BankAcnt(args[1], "Account " + args[1]);
        try {
            if (args[0].equals("balance")) {
                IBalance balance = new TodayBalanceImpl();
                // doBiz packs the request, sends it and parses the reply in one call, and each
                // BalanceInfo is printed with its toString.
                balance.doBiz(new BankBalanceRequest(acnt)).getBalances().forEach(System.out::println);
                return;
            }
            // Dates must be eight digits, such as 20261231. Any other form makes LocalDate.parse
            // throw DateTimeParseException, which the catch below prints like a bank error.
            BankDetailRequest request = new BankDetailRequest(acnt, args[2],
                    LocalDate.parse(args[3], DateTimeFormatter.BASIC_ISO_DATE), LocalDate.parse(args[4], DateTimeFormatter.BASIC_ISO_DATE));
            DetailImpl detail = new DetailImpl();
            // Any mode other than detail runs the historical query, not just hisdetail.
            EBBankDetailResponse response = args[0].equals("detail") ? detail.detail(request) : detail.hisDetail(request);
            response.getDetails().forEach(System.out::println);
        } catch (RuntimeException e) {
            System.out.println(e.getMessage());
        }
    }
}
