/*
 * Routes Android Handler messages to static methods on BleService, choosing the method by
 * msg.what. Each call gets the held service, and some codes also pass the whole message, its
 * replyTo, or msg.obj cast to the type the call expects. handleMessage is synchronized, so two
 * threads calling it on the same handler run one after the other. Codes not listed fall through to
 * Handler's default handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cc.norvaria.sdk.ble.manger.BleService;
import cc.norvaria.sdk.ble.utils.MyBleDevice;

public final class BleServiceHandler extends Handler{
    /**
     * Public and not final, so it can be swapped; each dispatch reads whatever service is held at
     * that moment.
     */
    public BleService service;

    public BleServiceHandler(BleService _service){
        this.service = _service;
    }

    /**
     * The byte argument is ignored; this behaves exactly like the one-argument constructor.
     */
    public BleServiceHandler(BleService _service, byte unused){
        this(_service);
    }

    @Override
    public final synchronized void handleMessage(Message msg){
        // Any exception, including a ClassCastException from a msg.obj of the wrong type, is
        // logged and the message is dropped.
        try{
            switch (msg.what){
                case 10:
                    BleService.b(service, msg.replyTo);
                    break;
                case 11:
                    BleService.c(service);
                    break;
                // Codes 12 and 32 make the same call, and both need msg.obj to be a MyBleDevice.
                case 12:
                    BleService.e(service, (MyBleDevice) msg.obj);
                    break;
                case 13:
                    BleService.d(service, msg);
                    break;
                case 14:
                    BleService.i(service);
                    break;
                case 18:
                    BleService.n(service);
                    break;
                // For the Boolean cases, msg.obj must be a Boolean (or null); any other type
                // throws ClassCastException and is logged below.
                case 21:
                    BleService.l(service, (Boolean) msg.obj);
                    break;
                case 22:
                    BleService.v(service, (Boolean) msg.obj);
                    break;
                case 23:
                    BleService.o(service, msg);
                    break;
                case 24:
                    BleService.j(service, msg);
                    break;
                // Code 25 ignores msg.obj and always passes false.
                case 25:
                    BleService.g(service, false);
                    break;
                case 26:
                    BleService.r(service, msg);
                    break;
                case 28:
                    BleService.p(service, (Boolean) msg.obj);
                    break;
                case 29:
                    BleService.s(service, (Boolean) msg.obj);
                    break;
                case 30:
                    BleService.q(service);
                    break;
                case 31:
                    BleService.f(service, (String) msg.obj);
                    break;
                case 32:
                    BleService.e(service, (MyBleDevice) msg.obj);
                    break;
                case 33:
                    BleService.t(service);
                    break;
                default:
                    super.handleMessage(msg);
                    break;

            }
        }catch (Exception ex){
            // failures while dispatching to the service are logged
            Log.e("BleServiceHandler", "Failed to handle message " + msg.what, ex);
        }
    }
}
