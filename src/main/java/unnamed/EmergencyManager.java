/*
 * Keeps an in-memory copy of the user's emergency contacts and a language content object. It
 * stores an SOS statement flag in preferences and talks to the rest of the app in two ways.
 * checkEmergencySetup runs a database lookup on a thread-pool task and reports only whether
 * contacts exist, as an RxBus event. updateNetEmergencyInfo serializes contacts into request
 * objects and sends them through AppApi. It maps every outcome onto UpdateCallback, and an API
 * error also saves an ErrorData record.
 */
package unnamed;

import com.melvivan.threadpool.PriorityRunnable;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.melvivan.api.exception.ApiException;
import com.melvivan.api.retrofit.model.LangContent;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.EmergencyBean;
import com.melvivan.entities.ErrorData;
import com.melvivan.model.EmergencyPhoneReq;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.UpdateAccountEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyManager {
   public AppLogger logger = new AppLogger("EmergencyManager");
   public List<EmergencyBean> emergencyList;
   /**
    * Created lazily by the first getInstance call and then reused.
    */
   public static EmergencyManager instance = null;
   public LangContent langContent;

   /**
    * Static accessor so the anonymous response callback below can reach this manager's logger.
    */
   public static AppLogger getLogger(EmergencyManager manager) {
      return manager.logger;
   }

   public static EmergencyManager getInstance() {
      if (instance == null) {
         instance = new EmergencyManager();
      }

      return instance;
   }

   public void clearEmergencyList() {
      if (this.emergencyList != null) {
         this.emergencyList.clear();
      }

      // After this, getEmergencyList returns an empty list until setEmergencyList is called again.
      this.emergencyList = null;
   }

   public void resetSosStatement() {
      // isSosStatementAccepted defaults to true when the key has never been written, so only this
      // reset makes it report false.
      PreferenceUtils.put(ElnetroApp.appContext, "sos_statement", Boolean.valueOf(false));
   }

   public interface UpdateCallback {
      void onFailure(int code, String message);

      void onSuccess(String message);
   }

   public List<EmergencyBean> getEmergencyList() {
      // Returns a new ArrayList holding the same element references. Adding to it or removing from
      // it leaves the stored list unchanged, and a null or empty stored list gives an empty
      // result.
      ArrayList<EmergencyBean> list = new ArrayList<>();
      if (this.emergencyList != null && this.emergencyList.size() > 0) {
         list.addAll(this.emergencyList);
      }

      return list;
   }

   public LangContent getLangContent() {
      return this.langContent;
   }

   public void checkEmergencySetup(final String userId) {
      // The database read runs off the caller's thread. The result comes back through
      // postEmergencyUpdateEvent, not as a return value.
      ThreadPoolHolder.getInstance().addTask(new PriorityRunnable() {
         @Override
         public void run() {
            super.run();
            List list = DatabaseManager.getInstance().getEmergencies(userId);
            if (list != null && list.size() > 0) {
               EmergencyManager.this.postEmergencyUpdateEvent(true);
            } else {
               EmergencyManager.this.postEmergencyUpdateEvent(false);
            }

         }
      });
   }

   public void postEmergencyUpdateEvent(boolean hasEmergency) {
      UpdateAccountEvent event = new UpdateAccountEvent();
      // Subscribers get code 6 together with isSetupEmergency, which is true only when the lookup
      // found at least one contact.
      event.code = 6;
      event.isSetupEmergency = hasEmergency;
      RxBus.getInstance().postObj(event);
   }

   public void setEmergencyList(List<EmergencyBean> emergencyList) {
      // The existing list object is reused and cleared. A null argument makes addAll throw
      // NullPointerException.
      if (this.emergencyList == null) {
         this.emergencyList = new ArrayList();
      } else {
         this.emergencyList.clear();
      }

      this.emergencyList.addAll(emergencyList);
   }

   public void setLangContent(LangContent langContent) {
      this.langContent = langContent;
   }

   public boolean isSosStatementAccepted() {
      return PreferenceUtils.getBoolean(ElnetroApp.appContext, "sos_statement", Boolean.valueOf(true));
   }

   public void updateNetEmergencyInfo(List<EmergencyBean> list, int method, String token, String version, String lang, final UpdateCallback callback) {
      // create request list
      List<EmergencyPhoneReq> requestList = new ArrayList<>();
      // An empty input still sends a request, built from an empty request list.
      if (list.size() > 0) {
         for (EmergencyBean emergencyBean : list) {
            requestList.add(new EmergencyPhoneReq(
                    emergencyBean.getContactName(),
                    emergencyBean.getPhone(),
                    emergencyBean.getZone(),
                    emergencyBean.getEmail()
            ));
         }
      }

      // Get data from GsonUtils
      final String sendData = GsonUtils.toJson(requestList);
      logger.error("updateNetEmergencyInfo data ==" + sendData);

      AppApi.getInstance().updateEmergencyInfo(sendData, method, token, version, lang, new JsonResponseCallback() {
         @Override
         public void onApiError(Exception e, int code) {
            // message stays empty unless the exception is an ApiException.
            String message = "";
            if (e instanceof ApiException) {
               message = ((ApiException) e).getErrorMsg();
            }
            // The caller is told about the failure first, and the error record is built and saved
            // after that.
            if (callback != null) {
               callback.onFailure(code, message);
            }
            ErrorData errorData = new ErrorData();
            errorData.api_addr = "other/emergency/update";
            errorData.err_code = String.valueOf(code);
            // A code of -1 is logged as a network failure; every other code is logged as a server
            // error.
            errorData.err_desc = code == -1 ? "网络请求失败" : "服务器返回错误";
            // Only whether a token was present is recorded; the token itself is replaced by "***".
            errorData.api_params = "token=" + (TextUtils.isEmpty(token) ? "" : "***");
            errorData.api_return = "none";
            // Seconds since the epoch, as a string.
            errorData.err_time = System.currentTimeMillis() / 1000 + "";
            errorData.app_data_sample = e.getMessage() + ", updateEmergencyInfo error=" + AppVersionUtil.getAppInfo(ElnetroApp.appContext);
            // If the version name lookup fails, version stays unset and the record is still saved.
            try {
               errorData.version = AppVersionUtil.getVersionName(ElnetroApp.appContext);
            } catch (PackageManager.NameNotFoundException e1) {
               e1.printStackTrace();
            }
            errorData.lang = lang;
            AppSettings.saveErrorData(errorData);
         }

         @Override
         public void onDataReceived(String jsonResult, JSONObject retry, int code) {
            getLogger(EmergencyManager.this).error("updateNetEmergencyInfo response ==" + jsonResult);
            // Only a body that starts with { and ends with } is parsed. An empty or other body
            // reports -1000 to the callback.
            if (!TextUtils.isEmpty(jsonResult) && jsonResult.startsWith("{") && jsonResult.endsWith("}")) {
               int resultCode = 0;
               String message = "";
               try {
                  JSONObject data = new JSONObject(jsonResult);
                  if (data.has("msg")) {
                     message = data.getString("msg");
                  }
                  // msg is optional, but a missing or non-integer "code" throws JSONException and
                  // ends in -1000.
                  resultCode = data.getInt("code");
                  if (resultCode == 0) {
                     // Code 0 means success. With no callback, the method simply returns.
                     if (callback == null) {
                        return;
                     }
                     callback.onSuccess(message);
                  } else {
                     if (callback != null) {
                        callback.onFailure(resultCode, message);
                     }
                     getLogger(EmergencyManager.this).error("deleteEmergency code ==" + resultCode);
                  }
               } catch (JSONException e) {
                  e.printStackTrace();
                  if (callback != null) {
                     // The same -1000 is used both for bodies that fail to parse and for bodies
                     // that are not object-shaped.
                     callback.onFailure(-1000, "");
                  }
               }
            } else if (callback != null) {
               callback.onFailure(-1000, "");
            }
         }
      });
   }
}
