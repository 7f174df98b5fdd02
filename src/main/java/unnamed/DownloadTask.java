package unnamed;

import android.os.AsyncTask;
import android.webkit.URLUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** The file name that the server gives for a URL in its Content-Disposition header, or null. */
public class DownloadTask extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            String disposition = connection.getHeaderField("Content-Disposition");
            return disposition == null ? null : URLUtil.guessFileName(urls[0], disposition, null);
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
