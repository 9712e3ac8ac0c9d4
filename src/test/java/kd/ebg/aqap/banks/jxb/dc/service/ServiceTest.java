/*
 * Runs the balance and detail services in two ways. End to end, they run against BankServer, which
 * reads a temporary CSV file on a free port. Directly, they run through parse and pack with
 * hand-built reply XML. startBank points the process-wide bank.url property at the new server so
 * that ConnectionFactory.send reaches it. The direct tests need no server and check error codes,
 * record mapping, receipt numbering and the paging state that parse leaves for the next pack.
 */
package kd.ebg.aqap.banks.jxb.dc.service;

import static org.junit.Assert.*;

import bank.BankServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import kd.ebg.aqap.banks.jxb.dc.service.balance.TodayBalanceImpl;
import kd.ebg.aqap.banks.jxb.dc.service.detail.DetailImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.model.BankAcnt;
import kd.ebg.aqap.common.model.DetailInfo;

import org.junit.Test;

public class ServiceTest {
    /**
     * A1 matches the account column of the data rows. For an account with no row, BankServer
     * answers ACC0001 instead of data.
     */
    private static final BankAcnt ACNT = new BankAcnt("A1", "Acme");
    /**
     * The hisDetail test expects 20261130 to fall outside this range and 20261201 to fall inside
     * it.
     */
    private static final BankDetailRequest DETAIL_REQUEST =
            new BankDetailRequest(ACNT, "CNY", LocalDate.of(2026, 12, 1), LocalDate.of(2026, 12, 31));

    /**
     * Port 0 lets the system pick a free port. Each data line holds the line type, the account and
     * then the record columns in order.
     */
    private static HttpServer startBank(String data) throws IOException {
        Path file = Files.createTempFile("bank", ".csv");
        Files.writeString(file, data);
        HttpServer server = BankServer.start(0, file);
        // The property is global, so every later call reaches the server started last.
        System.setProperty("bank.url", "http://localhost:" + server.getAddress().getPort());
        return server;
    }

    /**
     * RetMsg is always bad, so the error test can look for it in the thrown message.
     */
    private static String reply(String code, String body) {
        return "<Message><Head><RetCode>" + code + "</RetCode><RetMsg>bad</RetMsg></Head><Body>" + body + "</Body></Message>";
    }

    /**
     * Amount is fixed at 5 and AcctDate at 20261201. Only direction, time, balance and TransNbr
     * vary.
     */
    private static String record(String dir, String time, String balance, String nbr) {
        return "<Record><Currency>CNY</Currency><AcctDate>20261201</AcctDate><TransTime>" + time + "</TransTime><Amount>5</Amount><TransDir>"
                + dir + "</TransDir><Balance>" + balance + "</Balance><TransNbr>" + nbr + "</TransNbr></Record>";
    }

    @Test
    public void balanceGivesOneInfoPerCurrencyRecord() throws IOException {
        // The A2 row is filtered out by account. The empty AvailBal of the USD row is expected to
        // give a null available balance.
        HttpServer bank = startBank("B,A1,CNY,10.50,9.00\nB,A1,USD,2.00,\nB,A2,CNY,1.00,1.00\n");
        IBalance balance = new TodayBalanceImpl();
        List<BalanceInfo> infos = balance.doBiz(new BankBalanceRequest(ACNT)).getBalances();
        // The server is stopped before the assertions, so a failed assertion still frees the port.
        bank.stop(0);
        assertEquals(2, infos.size());
        assertEquals("CNY", infos.get(0).getBankCurrency());
        assertEquals(new BigDecimal("10.50"), infos.get(0).getCurrentBalance());
        assertEquals(new BigDecimal("9.00"), infos.get(0).getAvailableBalance());
        assertEquals("USD", infos.get(1).getBankCurrency());
        assertNull(infos.get(1).getAvailableBalance());
    }

    /**
     * The timeout stops a paging loop that never reaches its last page.
     */
    @Test(timeout = 20000)
    public void detailFetchesEveryPage() throws IOException {
        // The server skips currentIndex matching rows and returns at most pageSize per request.
        // N1001 at index 1000 shows that the pages join without a gap or an overlap.
        HttpServer bank = startBank(IntStream.rangeClosed(1, 2500)
                .mapToObj(i -> "T,A1,CNY,20261210,,C,1.00,,,,,N" + i + "\n").collect(Collectors.joining()));
        List<DetailInfo> details = new DetailImpl().detail(DETAIL_REQUEST).getDetails();
        bank.stop(0);
        assertEquals(2500, details.size());
        assertEquals("N1001", details.get(1000).getBankDetailNo());
        assertEquals("N2500", details.get(2499).getBankDetailNo());
    }

    @Test(timeout = 20000)
    public void hisDetailFetchesTheRange() throws IOException {
        // N1 is dated a day before the range and must be left out. N2 is a debit of 2.00.
        HttpServer bank = startBank("T,A1,CNY,20261130,,C,1.00,,,,,N1\nT,A1,CNY,20261201,,D,2.00,,,,,N2\n");
        List<DetailInfo> details = new DetailImpl().hisDetail(DETAIL_REQUEST).getDetails();
        bank.stop(0);
        assertEquals(1, details.size());
        assertEquals(new BigDecimal("2.00"), details.get(0).getDebitAmount());
    }

    @Test
    public void codesOtherThanSuccessThrowWithCodeAndMessage() {
        // E01 is not FIN0000, the success code used here, so both parse methods are expected to
        // throw.
        String reply = reply("E01", "");
        String balance = assertThrows(RuntimeException.class,
                () -> new TodayBalanceImpl().parse(new BankBalanceRequest(ACNT), reply)).getMessage();
        assertTrue(balance, balance.contains("E01") && balance.contains("bad"));
        String detail = assertThrows(RuntimeException.class, () -> new DetailImpl().parse(DETAIL_REQUEST, reply)).getMessage();
        // The detail message names the account and joins the code and the message with one space.
        assertTrue(detail, detail.contains("A1") && detail.contains("E01 bad"));
    }

    @Test
    public void detailRecordsMapDirectionTimeBalanceAndReceiptNumbers() {
        DetailImpl impl = new DetailImpl();
        // Three identical records give the same JSON, so their receipt number repeats. The second
        // and third copies are expected to get -0001 and -0002.
        String same = record("D", "", "", "T1");
        // Direction X is neither D nor C and is expected to be dropped, which leaves four of the
        // five records.
        List<DetailInfo> details = impl.parse(DETAIL_REQUEST, reply("FIN0000", "<recordNumber>5</recordNumber><List>"
                + record("X", "", "1", "T0") + same + same + same + record("C", "09:15:30", "7", "T2") + "</List>")).getDetails();
        assertEquals(4, details.size());
        DetailInfo debit = details.get(0);
        assertEquals(new BigDecimal("5"), debit.getDebitAmount());
        assertEquals(BigDecimal.ZERO, debit.getCreditAmount());
        // An empty TransTime falls back to the start of AcctDate, and an empty Balance gives null.
        assertEquals(LocalDate.of(2026, 12, 1).atStartOfDay(), debit.getTransTime());
        assertNull(debit.getBalance());
        String receiptNo = debit.getReceiptNo();
        assertEquals(receiptNo + "-0001", details.get(1).getReceiptNo());
        assertEquals(receiptNo + "-0002", details.get(2).getReceiptNo());
        DetailInfo credit = details.get(3);
        assertEquals(new BigDecimal("5"), credit.getCreditAmount());
        assertEquals(LocalDate.of(2026, 12, 1).atTime(9, 15, 30), credit.getTransTime());
        assertEquals(new BigDecimal("7"), credit.getBalance());
        // A new parse call starts the numbering again, so the repeated record gets the bare
        // receipt number.
        List<DetailInfo> nextPage = impl.parse(DETAIL_REQUEST,
                reply("FIN0000", "<recordNumber>1</recordNumber><List>" + same + "</List>")).getDetails();
        assertEquals(receiptNo, nextPage.get(0).getReceiptNo());
        // 9:15 lacks the two-digit HH:mm:ss form of 09:15:30 and is expected to throw.
        assertThrows(RuntimeException.class, () -> impl.parse(DETAIL_REQUEST,
                reply("FIN0000", "<recordNumber>1</recordNumber><List>" + record("C", "9:15", "", "T3") + "</List>")));
    }

    @Test
    public void fullPageAdvancesTheIndexThatPackSendsAndEmptyPageEnds() {
        DetailImpl impl = new DetailImpl();
        impl.setCurrentPage("0");
        // recordNumber marks the page as full, not the single Record present. A value of 1000
        // moves the index sent by the next pack from 0 to 1000.
        impl.parse(DETAIL_REQUEST, reply("FIN0000", "<recordNumber>1000</recordNumber><List>" + record("C", "", "", "T1") + "</List>"));
        assertFalse(impl.isLastPage());
        assertTrue(impl.pack(DETAIL_REQUEST).contains("<currentIndex>1000</currentIndex>"));
        // A reply with recordNumber 0 and no List gives no details and ends the paging.
        assertTrue(impl.parse(DETAIL_REQUEST, reply("FIN0000", "<recordNumber>0</recordNumber>")).getDetails().isEmpty());
        assertTrue(impl.isLastPage());
    }
}
