package app.trip;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.rallevik.driver.lite.models.ComplianceDocumentsDTO;
import com.rallevik.driver.lite.datamodels.ComplianceDataFetcher;

import okhttp3.MultipartBody;

/**
 * Compliance documents of the driver and the vehicle, shared by the compliance screen and its
 * tabs: each fetch is passed on to the documents the tabs observe.
 */
public class ComplianceViewModel extends ViewModel {

    private ComplianceDataFetcher dataFetcher;
    private final MediatorLiveData<ComplianceDocumentsDTO> documents = new MediatorLiveData<>();
    private LiveData<ComplianceDocumentsDTO> lastFetch;

    public void createDataFetcher() {
        // Only the first call creates the fetcher. fetchDocuments and uploadDocument throw
        // NullPointerException if this was never called.
        if (dataFetcher == null) dataFetcher = new ComplianceDataFetcher();
    }

    public LiveData<ComplianceDocumentsDTO> fetchDocuments() {
        // The previous fetch is detached first so a late result from it cannot overwrite a newer
        // one in documents.
        if (lastFetch != null) documents.removeSource(lastFetch);
        lastFetch = dataFetcher.fetchData();
        documents.addSource(lastFetch, documents::setValue);
        return lastFetch;
    }

    public LiveData<ComplianceDocumentsDTO> getDocuments() {
        return documents;
    }

    public LiveData<Integer> uploadDocument(String buid, String collectOfficeId, String driverId, String vehicleRegNo, MultipartBody.Part document) {
        return dataFetcher.uploadDocument(buid, collectOfficeId, driverId, vehicleRegNo, document);
    }
}
