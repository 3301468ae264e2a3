/*
 * Reads phone contacts for a React Native caller and watches the contacts provider for changes.
 * readContacts queries every phone entry for its display name and number, then resolves the
 * promise with a map holding a contacts array of name/phone maps. registerObserver and
 * unregisterObserver go in pairs: the first stores the resolver and observer, and the second
 * unregisters the observer and drops it.
 */
package net.melsavo.company.contacts;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import net.melsavo.company.utils.Logger;

public class ContactsManager {

    private ContentResolver resolver;
    private ContentObserver observer;

    public void registerObserver(Activity activity) {
        resolver = activity.getContentResolver();
        // The observer only logs changes and is delivered on the main looper.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                Logger.d("ContactsManager", "contacts changed");
            }
        };
        resolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
    }

    public void unregisterObserver() {
        if (resolver != null && observer != null) {
            resolver.unregisterContentObserver(observer);
        }
        observer = null;
    }

    public void readContacts(Context context, Promise promise) {
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // try-with-resources closes the cursor on every path, including the early return on null.
        try (Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)) {
            if (cursor == null) {
                // A null cursor means the query gave no result, so the promise is rejected with
                // code "0" and a fixed message.
                promise.reject("0", "获取失败");
                return;
            }
            WritableArray contacts = Arguments.createArray();
            while (cursor.moveToNext()) {
                WritableMap contact = Arguments.createMap();
                // Columns are read by index in projection order: 0 is the name, 1 the number.
                contact.putString("name", cursor.getString(0));
                contact.putString("phone", cursor.getString(1));
                contacts.pushMap(contact);
            }
            WritableMap result = Arguments.createMap();
            result.putArray("contacts", contacts);
            promise.resolve(result);
        } catch (RuntimeException e) {
            promise.reject("0", String.valueOf(e.getMessage()));
        }
    }
}
