/*
 * Stand-in for Firebase Storage's StorageReference: putFile reads the file and keeps its bytes under
 * this object's location, returning a Task that succeeds with a snapshot naming the stored object,
 * or fails when the file can't be read.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {

    private final FirebaseStorage storage;
    private final Uri location;

    StorageReference(FirebaseStorage storage, Uri location) {
        this.storage = storage;
        this.location = location;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, location.buildUpon().appendEncodedPath(pathString).build());
    }

    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        TaskCompletionSource<UploadTask.TaskSnapshot> upload = new TaskCompletionSource<>();
        try {
            storage.objects.put(location.toString(), Files.readAllBytes(new File(uri.getPath()).toPath()));
            upload.setResult(new UploadTask.TaskSnapshot(location));
        } catch (IOException e) {
            upload.setException(e);
        }
        return upload.getTask();
    }
}
