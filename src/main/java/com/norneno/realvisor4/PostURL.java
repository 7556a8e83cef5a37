/*
 * Runs one HTTP GET on its own thread and hands the reply back to the caller's UI. send stores the
 * URL, the caller's Activity or Handler and Runnable, and the mode, clears the reply fields, then
 * starts the thread. run fetches the body with do_send into out_response and result, then calls
 * when_finished. when_finished reports once per request: with an Activity it runs an
 * AsyncUpdate_UI built from mode on the UI thread, otherwise it posts the caller's Runnable
 * through the Handler, so the callback runs after out_response and result are written.
 */
package com.norneno.realvisor4;

import android.app.Activity;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class PostURL extends Thread {
    /**
     * Holds the response body after a successful request, otherwise one of the status markers
     * returned by do_send.
     */
    public String out_response = ""; // Вот он ответ от Апача (сервера)
    /**
     * True only when the server answered 200 and the whole body was read.
     */
    public boolean result = false;// Успешность или неуспешность
    /**
     * Guards when_finished so the completion callback is posted at most once per send.
     */
    public boolean was_finished = false;// Статус потока
    boolean flStop = false;
    /**
     * The URL that run passes to do_send; stopTread swaps it for finish_stroka.
     */
    private String message = null;
    private final String finish_stroka = "FINISH_THREAD";
    /**
     * Used only when no Activity was given, and only together with mHandler.
     */
    Runnable react_to_reply_from_MySQL = null;
    Handler mHandler = null;
    public String urlString = "";
    private Activity activity = null;
    /**
     * Passed unchanged to AsyncUpdate_UI to choose what the UI does with the reply.
     */
    private int mode = 0;// Режим передачи данных
    int what_metod = 0;// Режим передачи данных
    //______________________________________________
    public PostURL() {
    }

    public void send(String url_string, Activity act, Runnable runn, int in_mode, Handler handl, int wh_metod) {
        try {
            urlString = url_string;
            activity = act;
            mode = in_mode;
            react_to_reply_from_MySQL = runn;
            mHandler = handl;
            what_metod = wh_metod;
            out_response = "";// Вот он ответ от MySQL
            was_finished = false;// Сброс признака окончания работы
            message = url_string;
            // A Thread can be started once, so a second send on the same object throws here; the
            // catch then reports completion with the just-cleared empty out_response.
            start();
        } catch (Exception e) {
            when_finished();
        }
    }

    @Override
    public void run() {
        if (what_metod == 0) {
            out_response = do_send(message);
        } else
            out_response = do_send(message);
        // Called after out_response is assigned, so the posted callback sees the final reply.
        when_finished();
    }

    /**
     * Raises flStop and replaces message with finish_stroka; any exception raised here is
     * swallowed.
     */
    public void stopTread(int mess_code) {
        try {
            flStop = true;
            message = finish_stroka;
            notify();
        } catch (Exception exp) {
        }
    }

    public void when_finished() {
        try {
            // Setting the flag before posting means a second call, from send's catch or elsewhere,
            // posts nothing.
            if (!was_finished) {
                was_finished = true;
                if (activity != null)
                    try {
                        activity.runOnUiThread(new AsyncUpdate_UI(mode, activity));
                    } catch (Exception exp) {
                    }
                else if (react_to_reply_from_MySQL != null && mHandler != null) {
                    mHandler.post(react_to_reply_from_MySQL);// Запустит Runnable, заданный в send
                }
            }
        } catch (Exception exp) {
        }
    }

    /**
     * Returns the body on HTTP 200, a no-reply marker on any other status, and the no-internet
     * marker when the URL is malformed or the connection or read throws.
     */
    public String do_send(String in_url_send) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        String uri = in_url_send;
        // Default result kept when anything throws, for example when there is no network or the 16
        // s connect timeout expires.
        String result_str = "NO_EXIST_INTERNET";

        // Cleared first so a failed call leaves result false even after an earlier success.
        result = false;
        try {
            int buffer_size = 2048;
            byte[] buffer = new byte[buffer_size];
            URL url = new URL(uri);
            try {
                // Open a connection to the site
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                // must not reuse the connection
                connection.setUseCaches(false);
                // A server that accepts the connection but sends nothing for 15 s makes read
                // throw, ending as the default marker.
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(16000);
                connection.setRequestMethod("GET");
                // Get the response code
                connection.connect();
                int responseCode = connection.getResponseCode();
                // Any status other than 200, such as 404 or 500, keeps result false.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    //  error in connection
                    result_str = "NO_REPLY_FROM_CORPORATIVE_SERVER_NORNENO";
                } else {
                    // Read the data from the connection
                    StringBuffer helpBuffer = new StringBuffer();
                    // Read it from stream
                    inputStream = connection.getInputStream();
                    // The body is decoded as UTF-8 and read one char at a time.
                    InputStreamReader streamReader = new InputStreamReader(inputStream, "UTF-8");
                    int oneCharVal;
                    // read returns -1 at end of stream; each UTF-8 decoded char is appended in
                    // order.
                    while ((oneCharVal = streamReader.read()) != -1) {
                        helpBuffer.append((char) oneCharVal);
                    }

                    result_str = helpBuffer.toString();
                    result = true;
                }
                // Closes the stream on the normal path; the finally block below also disconnects
                // whatever connection is still referenced.
                do_free(connection, inputStream);
            } catch (IOException e) {
                do_free(connection, inputStream);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            }
        } catch (Exception exp) {
            // Reached mainly when new URL rejects the string, before a connection or stream
            // exists.
            do_free(connection, inputStream);
        }
        return result_str;
    }

    private void do_free(HttpURLConnection connection, InputStream inputStream) {
        // Each close sits in its own try so a failure closing the stream still lets the connection
        // be disconnected.
        try {
            if (inputStream != null)
                inputStream.close();
        } catch (Exception exp) {
        }
        try {
            if (connection != null)
                connection.disconnect();
        } catch (Exception exp) {
        }
    }

    // Чтение Елочкой
    private String read_stream(HttpURLConnection connection) {
        StringBuilder data = new StringBuilder();
        try {
            // Decodes with the platform default charset and joins lines without their line breaks.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            for (String line; (line = reader.readLine()) != null; ) {
                data.append(line);
            }
            reader.close();
        } catch (Exception exp) {
        }
        return data.toString();
    }
}
