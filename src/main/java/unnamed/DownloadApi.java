/*
 * Wraps the OtaApi endpoints in two small holders. getService binds an OtaApi from the inherited
 * getApi, and firmware binds a URL to it. Each download method then issues one request for that
 * URL and returns an Observable of the raw ResponseBody.
 */
package unnamed;

import com.melvivan.module.community.http.CommunityApi;
import com.melvivan.module.community.http.RetrofitImpl;
import com.melvivan.module.device.ota.nso.ota.api.OtaApi;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

/**
 * Firmware downloads for OtaFirmwareManager: getService().firmware(url) names the file, then
 * download() streams it and downloadB() asks for it as a zip.
 */
public class DownloadApi extends CommunityApi {

    public DownloadApi(RetrofitImpl retrofit) {
        super(retrofit);
    }

    /**
     * Every call builds a new Service and asks getApi again, so nothing is cached here.
     */
    public Service getService() {
        return new Service(getApi(OtaApi.class));
    }

    public static class Service {
        private final OtaApi api;

        Service(OtaApi api) {
            this.api = api;
        }

        public Firmware firmware(String url) {
            return new Firmware(api, url);
        }
    }

    public static class Firmware {
        private final OtaApi api;
        private final String url;

        Firmware(OtaApi api, String url) {
            this.api = api;
            this.url = url;
        }

        public Observable<ResponseBody> download() {
            return api.downloadFile(url);
        }

        public Observable<ResponseBody> downloadB() {
            return api.downloadFile2(url);
        }
    }
}
