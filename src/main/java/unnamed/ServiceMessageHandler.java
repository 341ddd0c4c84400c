/*
 * Passes Intents carried in messages to the push service. Each message's data bundle is read under
 * the key "intent" and sent to onStartCommand with flags and start id both 0.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.aliyun.ams.emas.push.AgooMessageIntentService;

public class ServiceMessageHandler extends Handler {
   public final AgooMessageIntentService service;

   public ServiceMessageHandler(AgooMessageIntentService service) {
      this.service = service;
   }

   @Override
   public void handleMessage(Message message) {
      // Null messages and messages without an "intent" entry are ignored.
      if (message != null) {
         Intent intent = (Intent)message.getData().getParcelable("intent");
         if (intent != null) {
            this.service.onStartCommand(intent, 0, 0);
         }
      }

   }
}
