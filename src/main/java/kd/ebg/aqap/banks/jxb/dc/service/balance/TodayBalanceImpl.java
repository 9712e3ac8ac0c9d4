/*
 * Queries the current balance of one account. pack builds an XML request that carries only the
 * account number, and parse turns the bank's XML reply into one BalanceInfo per returned record.
 * Both directions use the charset from the request context, and configFactory registers the same
 * business code that getBizCode reports.
 */
package kd.ebg.aqap.banks.jxb.dc.service.balance;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.jxb.dc.service.util.Packer;
import kd.ebg.aqap.banks.jxb.dc.service.util.Parser;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class TodayBalanceImpl extends AbstractBalanceImpl implements IBalance {


    @Override
    public String pack(BankBalanceRequest bankBalanceRequest) {
        String acctno = bankBalanceRequest.getAcnt().getAccNo();
        // The root from Packer.buildHead already contains a Body element, which is looked up below
        // and filled; a fresh sequence value is generated on every call.
        Element rootElement = Packer.buildHead(Sequence.gen18Sequence());
        Element body = JDomUtils.getChildElement(rootElement, "Body");
        JDomUtils.addChild(body, "AcNo", acctno);
        // Serialising with the context charset keeps the request encoding the same as the one
        // parse uses to read the reply.
        return JDomUtils.root2String(rootElement, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String bankReturnData) {
        Element resp = JDomUtils.string2Root(bankReturnData, RequestContextUtils.getCharset());
        BankResponse bankResponse = Parser.parser(resp);
        // Any response code other than FIN0000 aborts the whole query with a service exception
        // carrying the bank's code and message, so no partial balances are returned.
        if (!("FIN0000".equals(bankResponse.getResponseCode()))) {
            String message = String.format(ResManager.loadKDString("余额查询异常，返回码：%1$s，信息：%2$s。", "TodayBalanceImpl_3",
                    "ebg-aqap-banks-jxb-dc"), bankResponse.getResponseCode(),
                    bankResponse.getResponseMessage());
            throw EBExceiptionUtil.serviceException(message);
        }
        Element respBody = JDomUtils.getChildElement(resp, "Body");
        Element activeList = JDomUtils.getChildElement(respBody, "ActiveList");
        // Every Record under Body/ActiveList becomes one BalanceInfo; an ActiveList with no Record
        // children yields an empty response.
        List<Element> list = activeList.getChildren("Record");
        List<BalanceInfo> balanceInfos = new ArrayList<>(1);
        for (int i = 0; i < list.size(); i++) {
            BalanceInfo balanceInfo = new BalanceInfo();
            Element record = list.get(i);
            setBankCurrency(balanceInfo, record.getChildText("Currency"));
            // Currency comes from each record, but the account always comes from the request, so
            // records that differ only by currency all share the queried account.
            setBankAcnt(balanceInfo, bankBalanceRequest.getAcnt());
            // The timestamp is the local clock at parse time, not a time reported by the bank.
            setBalanceDateTime(balanceInfo, LocalDateTime.now());
            setCurrentBalance(balanceInfo, record.getChildText("Balance"));
            String availableBal = record.getChildText("AvailBal");
            // Available balance is set only when AvailBal is present and non-empty; otherwise
            // BalanceInfo keeps whatever it holds by default.
            if (StringUtils.isNotEmpty(availableBal)) {
                setAvailableBalance(balanceInfo, availableBal);
            }
            balanceInfos.add(balanceInfo);
        }
        return new EBBankBalanceResponse(balanceInfos);
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "eacqry.AcBalQry";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("账户当前余额查询。", "TodayBalanceImpl_2", "ebg-aqap-banks-jxb-dc");
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        // This code string must stay equal to the value of getBizCode so the factory is configured
        // for the same transaction.
        Packer.configFactory(factory, "eacqry.AcBalQry", "0");
    }

}
