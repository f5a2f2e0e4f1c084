/*
 * Stores the current company and company list for a session. The company is pushed to observers
 * through a MutableStateFlow, and the list is held in a plain field. clear() empties the flow and
 * the list.
 */
package app.company;

import com.belrano.data.models.slmc.CompanyData;

import companies.CompanyStore;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CompanyStateStore implements CompanyStore {
    /**
     * Starts at null, so collectors see null until a company is emitted.
     */
    private final MutableStateFlow companyFlow;

    private List companyList;

    /**
     * Last value given to emitCompany; clear() leaves it unchanged.
     */
    private CompanyData company;

    public CompanyStateStore() {
        this.companyFlow = StateFlowKt.MutableStateFlow(null);
    }

    @Override
    public void clear() {
        // setValue does not suspend, so clear() can be called from non-coroutine code.
        this.companyFlow.setValue(null);
        this.companyList = null;
    }

    @Override
    public MutableStateFlow getCompanyFlow() {
        return this.companyFlow;
    }

    @Override
    public List getCompanyList() {
        return this.companyList;
    }

    @Override
    public void setCompanyList(List list) {
        this.companyList = list;
    }

    @Override
    public Object emitCompany(CompanyData companyData, Continuation continuation) {
        // Saved before emitting, so the field is set even if emit suspends.
        this.company = companyData;
        Object emit = this.companyFlow.emit(companyData, continuation);
        // Passes the suspension marker through when emit suspends.
        return emit == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emit : Unit.INSTANCE;
    }
}
