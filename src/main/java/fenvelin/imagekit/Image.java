/*
 * Common parcelable type for images that report a Uri to load from.
 */
package fenvelin.imagekit;

import android.net.Uri;
import android.os.Parcelable;

public interface Image extends Parcelable {

    Uri getUri();

}
