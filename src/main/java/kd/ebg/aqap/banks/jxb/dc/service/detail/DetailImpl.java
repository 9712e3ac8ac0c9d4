/*
 * Fetches account transaction details from the bank page by page and maps each returned record to
 * a DetailInfo. detail and hisDetail share one loop that resets the paging state, then repeats
 * doBiz until the last page is flagged, joining every page's details together. pack sends the
 * current index with a fixed page size of 1000, and parse either advances that index or marks the
 * last page, so the two methods communicate only through the inherited current-page and last-page
 * state. Each record also gets a receipt number, suffixed where needed to stay distinct within a
 * page.
 */
package kd.ebg.aqap.banks.jxb.dc.service.detail;

import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.jxb.dc.service.util.Packer;
import kd.ebg.aqap.banks.jxb.dc.service.util.Parser;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DetailImpl extends AbstractDetailImpl implements IDetail, IHisDetail {
    private static final Logger logger = LoggerFactory.getLogger(DetailImpl.class);

    @Override
    public EBBankDetailResponse detail(BankDetailRequest bankDetailRequest) {
        return new EBBankDetailResponse(processDetail(bankDetailRequest));
    }

    @Override
    public EBBankDetailResponse hisDetail(BankDetailRequest request) {
        return new EBBankDetailResponse(processDetail(request));
    }

    private List<DetailInfo> processDetail(BankDetailRequest bankDetailRequest) {
        List<DetailInfo> detailInfos = new ArrayList<>(1);
        // Paging state is inherited and outlives a single query, so it must be reset here; without
        // this a second query would start at the old offset, or skip the loop entirely because the
        // last-page flag is still true.
        setCurrentPage("0");
        setLastPage(false);
        // parse is the only method shown that sets the last-page flag to true, so the loop ends
        // only after one of its pages meets that condition.
        while (!isLastPage()) {
            EBBankDetailResponse response = doBiz(bankDetailRequest);
            // A null response or a null detail list is skipped rather than failing the whole
            // query.
            if (Objects.nonNull(response) && Objects.nonNull(response.getDetails())) {
                detailInfos.addAll(response.getDetails());
            }
        }
        return detailInfos;
    }

    @Override
    public String pack(BankDetailRequest bankDetailRequest) {
        String acctno = bankDetailRequest.getAcnt().getAccNo();
        Element rootElement = Packer.buildHead(Sequence.gen18Sequence());
        Element body = JDomUtils.getChildElement(rootElement, "Body");
        JDomUtils.addChild(body, "AcNo", acctno);
        JDomUtils.addChild(body, "Currency", bankDetailRequest.getBankCurrency());
        JDomUtils.addChild(body, "BeginDate", bankDetailRequest.getStartDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(body, "EndDate", bankDetailRequest.getEndDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(body, "QryDir", "A");
        JDomUtils.addChild(body, "QHTranstype", "");
        // The page size of 1000 must match the 1000 threshold and the index step used in parse.
        JDomUtils.addChild(body, "pageSize", "1000");
        // currentIndex is a record offset, not a page number: it runs 0, 1000, 2000 and so on as
        // parse advances it.
        JDomUtils.addChild(body, "currentIndex", getCurrentPage());
        return JDomUtils.root2String(rootElement, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String bankReturnData) {
        EBBankDetailResponse detailResponse = new EBBankDetailResponse();
        Element resp = JDomUtils.string2Root(bankReturnData, RequestContextUtils.getCharset());
        BankResponse bankResponse = Parser.parser(resp);
        // A code other than FIN0000 fails the whole request, and the tip carries the account
        // number, code and message.
        if (!("FIN0000".equals(bankResponse.getResponseCode()))) {
            throw EBExceiptionUtil.serviceException(
                    ShowTipUtil.getResponseErrorTips(bankDetailRequest.getAcnt().getAccNo(),
                            StringUtils.catWithSpace(bankResponse.getResponseCode(), bankResponse.getResponseMessage())));
        }
        Element body = resp.getChild("Body");
        int recordNumber = Integer.parseInt(body.getChildText("recordNumber"));
        // Zero records ends paging at once with an empty list and clears the page index.
        if (recordNumber == 0) {
            detailResponse.setDetails(new ArrayList<>());
            setCurrentPage("");
            setLastPage(true);
            return detailResponse;
        }
        Element list = body.getChild("List");
        List<Element> records = list.getChildren("Record");
        // countMap counts repeated receipt numbers within this page only, because it is created
        // anew on every parse call.
        Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(16);
        List<DetailInfo> totalList = new ArrayList<>(records.size());
        for (int i = 0; i < records.size(); i++) {
            Element dto = records.get(i);
            DetailInfo detail = new DetailInfo();
            try {
                detail.setCurrency(dto.getChildTextTrim("Currency"));
                detail.setOppAccNo(dto.getChildTextTrim("YourRichNbr"));
                detail.setOppAccName(dto.getChildTextTrim("YourRichName"));
                detail.setAccName(bankDetailRequest.getAcnt().getAccName());
                detail.setAccNo(bankDetailRequest.getAcnt().getAccNo());
                String transferDate = dto.getChildTextTrim("AcctDate");
                String transferTime = dto.getChildTextTrim("TransTime");
                // A missing time falls back to midnight; a colon-separated time such as 09:15:30
                // becomes 091530, so that it fits yyyyMMddHHmmss when appended to the date.
                if (StringUtils.isEmpty(transferTime)) {
                    transferTime = "000000";
                } else {
                    transferTime = transferTime.replaceAll(":", "");
                }
                detail.setTransDate(LocalDate.parse(transferDate, DateTimeFormatter.ofPattern("yyyyMMdd")));
                detail.setTransTime(LocalDateTime.parse(transferDate + transferTime, DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
                BigDecimal amount = new BigDecimal(dto.getChildTextTrim("Amount"));
                String cdFlag = dto.getChildTextTrim("TransDir");
                // A TransDir of D fills the debit side and C fills the credit side, with the other
                // side set to zero; any other value skips the record without logging it or adding
                // it.
                if (cdFlag.equalsIgnoreCase("D")) {
                    detail.setDebitAmount(amount);
                    detail.setCreditAmount(BigDecimal.ZERO);
                } else if (cdFlag.equalsIgnoreCase("C")) {
                    detail.setDebitAmount(BigDecimal.ZERO);
                    detail.setCreditAmount(amount);
                } else {
                    continue;
                }
                detail.setExplanation(dto.getChildTextTrim("Reserve80"));
                String bal = dto.getChildTextTrim("Balance");
                // Balance is optional, and an empty value leaves the balance unset.
                if (StringUtils.isNotEmpty(bal)) {
                    detail.setBalance(new BigDecimal(bal));
                }
                String jsonStr = MatchRule.getInstance().getDetailJsonWithStructuredData(dto);
                detail.setJsonMap(jsonStr);
                detail.setBankDetailNo(dto.getChildTextTrim("TransNbr"));

                // The base receipt number is derived from the account, the accounting date and the
                // record's structured JSON.
                String receiptNo = MatchRule.getInstance().getReceiptNo(bankDetailRequest.getAcnt().getAccNo(), transferDate, jsonStr);
                // The first occurrence keeps the plain number and stores 0; each later one
                // increments the count and appends a four-digit counter, so three identical bases
                // R give R, R-0001 and R-0002.
                if (countMap.containsKey(receiptNo)) {
                    int count = countMap.get(receiptNo) + 1;
                    countMap.put(receiptNo, count);
                    receiptNo = receiptNo + "-" + String.format("%04d", count);
                } else {
                    countMap.put(receiptNo, 0);
                }
                detail.setReceiptNo(receiptNo);
                totalList.add(detail);
            } catch (Exception e) {
                logger.error("明细数据有误", e);
                throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(
                        bankDetailRequest.getAcnt().getAccNo(), "明细数据有误：" + e.getMessage()));
            }
        }
        String num = body.getChildText("recordNumber");
        // The paging decision uses the bank's reported recordNumber, not the number of records
        // actually kept.
        int retRecords = Integer.parseInt(StringUtils.isEmpty(num) ? "0" : num);

        // Fewer than 1000 reported records marks the final page; otherwise the offset advances by
        // 1000, from 0 to 1000 for example, and the loop asks again. A page of exactly 1000
        // triggers one more request, which ends paging if it reports 0.
        if (retRecords < 1000) {
            logger.info("当前笔数小于1000，为最后一页");
            setLastPage(true);
        } else {
            setLastPage(false);
            setCurrentPage(Integer.parseInt(getCurrentPage()) + 1000 + "");
        }
        detailResponse.setDetails(totalList);
        return detailResponse;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "eacqry.AcTrsQry";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("交易明细查询", "DetailImpl_4", "ebg-aqap-banks-jxb-dc");
    }

    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        // This code string must stay equal to the value of getBizCode.
        Packer.configFactory(connectionFactory, "eacqry.AcTrsQry", "0");
    }

}
