/*
 * Supplies Android's Parcelable machinery with a way to rebuild CPushMessage objects from a Parcel
 * and to allocate typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.aliyun.ams.emas.push.notification.CPushMessage;

/**
 * CPushMessage的Parcelable创建器
 */
public final class CPushMessageCreator implements Parcelable.Creator<CPushMessage> {
    @Override
    public CPushMessage createFromParcel(Parcel source) {
        // Reading the fields is left to the two-argument CPushMessage constructor; null is passed
        // as its second argument.
        return new CPushMessage(source,null);
    }

    @Override
    public CPushMessage[] newArray(int size) {
        // The array's slots start out null; the Parcel code fills them.
        return new CPushMessage[size];
    }

}
