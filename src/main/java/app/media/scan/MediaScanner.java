package app.media.scan;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Asks the media scanner to add one file to the gallery: connects, scans the file with the given
 * mime type (null lets the scanner tell it from the extension), then disconnects.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    public final File file;
    public final String mimeType;
    public final MediaScannerConnection connection;

    public MediaScanner(Context context, File file, String mimeType) {
        this.file = file;
        this.mimeType = mimeType;
        this.connection = new MediaScannerConnection(context, this);
        this.connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(file.getAbsolutePath(), mimeType);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
    }
}
