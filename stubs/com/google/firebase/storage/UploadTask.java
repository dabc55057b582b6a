/*
 * Stand-in for Firebase Storage's UploadTask: only its TaskSnapshot, since StorageReference.putFile
 * here hands back a plain play-services Task of it.
 */
package com.google.firebase.storage;

import android.net.Uri;

public class UploadTask {

    public static class TaskSnapshot {

        private final Uri downloadUrl;

        TaskSnapshot(Uri downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public Uri getDownloadUrl() {
            return downloadUrl;
        }
    }
}
