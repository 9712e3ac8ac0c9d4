// Stand-in for the host platform's base of detail services: the round trip and the paging state.
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.atomic.AbstractBizImpl;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class AbstractDetailImpl extends AbstractBizImpl<BankDetailRequest, EBBankDetailResponse> {
    private String currentPage;
    private boolean lastPage;
}
