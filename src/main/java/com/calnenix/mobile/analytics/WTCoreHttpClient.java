package com.calnenix.mobile.analytics;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * Provides HTTP GET and POST requests.
 */
@NBSInstrumented
class WTCoreHttpClient {

    /**
     * Response object for an HTTP GET call.
     */
    protected static class Response {

        // HTTP status code for the response
        private int statusCode;

        // HTTP status message for the response
        private String message;

        // HTTP body for the response
        private String body;

        /**
         * Any of the three values may be null; the constructor stores them as given.
         */
        protected Response(int statusCode, String message, String body) {
            this.statusCode = statusCode;
            this.message = message;
            this.body = body;
        }

        /**
         * Get the HTTP response body.
         * @return The HTTP response body.
         */
        protected String getBody() {
            return body;
        }

        /**
         * Get the HTTP status message for the response.
         * @return The HTTP response message.
         */
        protected String getMessage() {
            return message;
        }

        /**
         * Returns the status code exactly as the server sent it, including error codes.
         */
        protected int getStatusCode() {
            return statusCode;
        }
    }

    // Connect timeout in milliseconds
    private int connectTimeoutMillis = -1;
    // Whether or not to use a custom connection timeout value
    private boolean useCustomTimeout = false;

    /**
     * Send gzip compressed data to the server.
     *
     * @param url URL for the server.
     * @param data Data to send
     * @param contentType Content type for the data.
     * @param keepAlive Whether the connection should be kept open after this request
     */
    protected void post(
            URL url,
            byte[] data,
            String contentType,
            boolean keepAlive)
            throws WTCoreEventSendDataException, WTCoreEventSendException {

        // Always compresses; doPost gzips the data and sets Content-Encoding to gzip.
        doPost(url, data, contentType, true, keepAlive);
    }

    /**
     * Every request shares these settings; callers add the method, body and per-request headers
     * afterwards.
     */
    private URLConnection openConnection(URL url) throws Exception{
        URLConnection httpUrlConnection = NBSInstrumentation.openConnection(url.openConnection());
        // Both timeouts come from configuration; a POST may later replace only the connect
        // timeout.
        httpUrlConnection.setConnectTimeout((Integer) WTCoreConfigSetting.HTTP_CONNECT_TIMEOUT_MILLIS.getParsedValue());
        httpUrlConnection.setReadTimeout((Integer) WTCoreConfigSetting.HTTP_READ_TIMEOUT_MILLIS.getParsedValue());
        // Allow reading response from server
        httpUrlConnection.setDoInput(true);

        // Caching is disabled so each analytics call reaches the server.
        httpUrlConnection.setUseCaches(false);

        // Set request headers
        httpUrlConnection.setRequestProperty("Accept", "*/*");
        // The same User-Agent is sent on GET and POST.
        httpUrlConnection.setRequestProperty("User-Agent", WTCoreClientInfo.getUserAgent());

        return httpUrlConnection;
    }

    /**
     * Send uncompressed data to the server using the default connect timeout.
     *
     * @param url URL for the server.
     * @param data Data to send
     * @param contentType Content type for the data.
     * @param keepAlive Whether the connection should be kept open after this request
     */
    protected void sendPostClose(
            URL url,
            byte[] data,
            String contentType,
            boolean keepAlive)
            throws WTCoreEventSendDataException, WTCoreEventSendException {

        // Use default timeout
        useCustomTimeout = false;
        // The flag is reset here so that a timeout left by sendPostWithTimeout does not carry over
        // to this call.
        doPost(url, data, contentType, false, keepAlive);

    }

    /**
     *  Make HTTP post request.
     *
     * @param url URL to send the data to.
     * @param data Data to send
     * @param contentType Type of the data being sent
     * @param compress Whether or not the data should be sent compressed
     * @param keepAlive Whether to specify the connection should be closed after this request,
     *                  or left open for subsequent requests
     * @return String The response body as a string if successful.
     */
    private String doPost(
            URL url,
            byte[] data,
            String contentType,
            boolean compress,
            boolean keepAlive)
            throws WTCoreEventSendDataException, WTCoreEventSendException {

        // Logs the full URL, including any query string.
        WTCoreLog.info("Starting POST to: " + url.toString());

        if(compress) {
            // Compression happens before the debug hook and before the length is fixed, so both
            // see the gzipped bytes.
            data = gzipCompress(data);
        }

        // Observers receive the exact bytes that will go on the wire.
        final WTDebugHook debugHook = WTDebugHook.getInstance();
        debugHook.notifyDebugEvent(WTDebugHook.WTDebugEventType.HTTP_POST, data);

        URLConnection connection;
        String responseBody = null;
        OutputStream os;
        InputStream is = null;
        // The value stays 0 if the failure happens before a status is read.
        int responseCode = 0;

        try {
            connection = openConnection(url);

            // The protocol decides the cast, so only http and https URLs are supported here.
            if (url.getProtocol().equals("https")) {
                ((HttpsURLConnection) connection).setRequestMethod("POST");
                ((HttpsURLConnection) connection).setFixedLengthStreamingMode(data.length);
            } else {
                ((HttpURLConnection) connection).setRequestMethod("POST");
                ((HttpURLConnection) connection).setFixedLengthStreamingMode(data.length);
            }
            // setFixedLengthStreamingMode above streams exactly data.length bytes, so the body
            // must match that size.
            connection.setDoOutput(true);

            // Use the custom timeout if needed
            if (useCustomTimeout && -1 != this.connectTimeoutMillis) {
                // -1 means no custom value; the configured connect timeout from openConnection
                // stays in place.
                connection.setConnectTimeout(this.connectTimeoutMillis);
            }

            // Set headers
            connection.setRequestProperty("Connection", keepAlive ? "Keep-Alive" : "Close");
            // The encoding header must agree with the compress flag, or the server cannot decode
            // the body.
            connection.setRequestProperty("Content-Encoding", compress ? "gzip" : "identity");
            connection.setRequestProperty("Content-Type", contentType);
            // Sends client time in epoch milliseconds, for example 1700000000000.
            connection.setRequestProperty("WT-Client-Time", String.valueOf(new Date().getTime()));

            // Get a stream for writing data
            os = connection.getOutputStream();
            // Write the data
            os.write(data);
            os.flush();

        } catch(NullPointerException npe) {
            // A null pointer is logged and rethrown as is, not wrapped, so callers see the
            // original type.
            WTCoreLog.error("Data not sent - " + npe.getMessage());
            throw npe;
        } catch (Exception e) {
            WTCoreLog.error("Data not sent - " + e.getMessage());
            // Any other write failure counts as a send failure rather than a data rejection.
            throw new WTCoreEventSendException(e.getMessage());
        }

        // Reading the status is separate from writing, so a write failure never gets reported as a
        // rejected response.
        try {
            if (url.getProtocol().equals("https")) {
                responseCode = ((HttpsURLConnection) connection).getResponseCode();
            } else {
                responseCode = ((HttpURLConnection) connection).getResponseCode();
            }
            WTCoreLog.debug("Response code: " + responseCode);


            // Only 200 to 299 is success; every other code, including 3xx, is treated as a
            // rejection.
            if(HttpURLConnection.HTTP_OK <= responseCode &&  HttpURLConnection.HTTP_MULT_CHOICE > responseCode) {
                is = connection.getInputStream();
            } else {

                // This is logged in place of the body when the server sends no error stream.
                String body = "<none>";
                if(url.getProtocol().equals("https")) {
                    is = ((HttpsURLConnection)connection).getErrorStream();
                } else {
                    is =((HttpURLConnection)connection).getErrorStream();
                }

                // The error stream may be null; it is read only for the debug log.
                WTCoreLog.debug("Response body: " + ((is != null) ? this.readStream(is) : body));

                String errorContent = "Server error";

                // Every non-2xx status ends here with a data exception that carries the code.
                WTCoreEventSendDataException httpException = new WTCoreEventSendDataException("http post responseCode:" + responseCode);

                // The 400 to 499 range gets a client-error label; other codes keep the generic
                // server label.
                if(HttpURLConnection.HTTP_BAD_REQUEST <= responseCode &&  499 >= responseCode){
                    errorContent = "Client Error: ";
                }

                WTCoreLog.error(errorContent, httpException);

                throw httpException;
            }

            // Text data can be buffered.
            responseBody = this.readStream(is);

            // readStream returns an empty string rather than null for an empty body, so in
            // practice this branch does not run.
            if(null == responseBody) {
                WTCoreLog.debug("Response body empty");
            } else if (500 > responseBody.length()) {
                WTCoreLog.debug("Response body: " + responseBody);
            }
            else {
                WTCoreLog.debug("Response body: " + responseBody.substring(0, 500) + " ...");
            }

        } catch (WTCoreEventSendDataException sendDataException) {
            // A rejected request is rethrown unchanged, so callers can tell rejection apart from a
            // failure to send.
            WTCoreLog.debug("Event send data exception. Event dropped", sendDataException);
            throw sendDataException;
        } catch(NullPointerException npe) {
            WTCoreLog.error("Error posting data to - " + npe.getMessage());
            // A null pointer while reading is reported as rejected data.
            throw new WTCoreEventSendDataException(npe.getMessage());
        }catch (Exception e) {
            // For any other error, an exception is thrown only when the status is not exactly 200;
            // with 200 the null or partial body is returned.
            if(responseCode != HttpURLConnection.HTTP_OK) {
                WTCoreLog.error("Error posting data. responseCode=" + responseCode + "error=" + e.getMessage());
                throw new WTCoreEventSendException(e.getMessage());
            }
        } finally {
            // Cleanup runs on every path. Failures while closing are ignored so that they do not
            // hide the original exception.
            if (os != null) {
                try {
                    // Close the stream
                    os.close();
                } catch (Exception ex) { }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) { }
            }
            if (connection != null) {
                try {
                    if (url.getProtocol().equals("https")) {
                        ((HttpsURLConnection) connection).disconnect();
                    } else {
                        ((HttpURLConnection) connection).disconnect();
                    }
                } catch (Exception ex) { }
            }
        }

        // Returns null when a 200 response hit an error while its body was being read.
        return responseBody;
    }

    /**
     * Send uncompressed data to the server using a custom connect timeout.
     *
     * @param url The URL to send data to
     * @param data Data to send to the server
     * @param contentType Content type for the data
     * @param keepAlive Whether the connection should be kept open after this request
     * @param connectTimeout The connect timeout in milliseconds
     * @return String The response body as a string if successful.
     * @throws WTCoreEventSendException if the data could not be sent
     * @throws WTCoreEventSendDataException if the server rejected the data
     */
    protected String sendPostWithTimeout(
            URL url,
            byte[] data,
            String contentType,
            boolean keepAlive,
            int connectTimeout)
            throws WTCoreEventSendDataException, WTCoreEventSendException {

        // Set the connect timeout
        this.connectTimeoutMillis = connectTimeout;
        // Use the custom timeout
        useCustomTimeout = true;

        // The timeout is kept in fields, so it applies to later doPost calls until sendPostClose
        // clears the flag.
        return doPost(url, data, contentType, false, keepAlive);
    }

    /**
     * Get data from server.
     *
     * @param url The URL to get data from.
     * @return Response object containing information about the HTTP response, or null on error.
     */
    protected Response doGet(URL url) {
        // Returns null instead of throwing; callers must check for it.
        WTCoreLog.info("Starting GET to: " + url.toString());

        Response response = null;
        InputStream is = null;
        URLConnection connection = null;

        try {
            String body = null;
            int response_code = 0;
            String response_msg = null;

            connection = openConnection(url);

            // GET never asks for keep-alive, unlike POST.
            connection.setRequestProperty("Connection", "Close");
            connection.setRequestProperty("WT-Client-Time", String.valueOf(new Date().getTime()));

            if(url.getProtocol().equals("https")) {
                ((HttpsURLConnection) connection).setRequestMethod("GET");
                // getResponseCode sends the request, so the method and headers must be set before
                // it.
                response_code = ((HttpsURLConnection) connection).getResponseCode();
                response_msg = ((HttpsURLConnection) connection).getResponseMessage();
            } else {
                ((HttpURLConnection) connection).setRequestMethod("GET");
                response_code = ((HttpURLConnection) connection).getResponseCode();
                response_msg = ((HttpURLConnection) connection).getResponseMessage();
            }

            WTCoreLog.debug("Response code: " + response_code);
            try{

                // Get a stream for reading data
                is = connection.getInputStream();

                // Text data can be buffered.
                body = readStream(is);

            }catch(IOException ex){
                // Fall back to the error stream when the response cannot be read
                if(url.getProtocol().equals("https")){
                    is = ((HttpsURLConnection)connection).getErrorStream();
                }else{
                    is = ((HttpURLConnection)connection).getErrorStream();
                }

                // The error stream can be null, and readStream would then throw; the outer catch
                // turns that into a null response.
                body = readStream(is);
            }

            // Return the response object
            response = new Response(response_code, response_msg, body);

        } catch (Exception e) {
            // Any failure here, including reading the status, makes the method return null.
            WTCoreLog.error("Error getting data from " + url.toString(), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) { }
            }

            if (connection != null) {
                try {
                    if(url.getProtocol().equals("https")) {
                        ((HttpsURLConnection)connection).disconnect();
                    } else {
                        ((HttpURLConnection)connection).disconnect();
                    }
                } catch (Exception ex) { }
            }

        }

        return response;
    }

    /**
     * Reads the stream to its end and decodes it as UTF-8. An empty stream gives an empty string,
     * never null.
     */
    private String readStream(InputStream is) throws IOException {

        ByteArrayOutputStream responseOutputStream = new ByteArrayOutputStream();

        // Read the data
        byte[] buffer = new byte[1024];
        // Holds the count of the last read, and -1 at end of stream.
        int bIn = 0;
        int bytesRead = 0;
        while (bIn != -1) {
            bIn = is.read(buffer);
            if (bIn == -1) {
                break;
            } else if (bIn > 0) {
                responseOutputStream.write(buffer, 0, bIn);
            }

            // Zero-length reads add nothing, so bytesRead counts only bytes actually stored.
            bytesRead += bIn;
            // Allocate new buffer for the next read
            buffer = new byte[1024];
        }

        String responseBody = "";

        // With no bytes read, the empty string is returned without decoding.
        if (bytesRead > 0) {
            byte[] data = responseOutputStream.toByteArray();
            responseBody = new String(data, "UTF-8");
        }

        responseOutputStream.flush();
        responseOutputStream.close();

        return responseBody;
    }

    /**
     * Compresses the input data array using gzip
     * @param data byte array to be compressed
     * @return A compressed data as a byte array
     */
    private byte[] gzipCompress(byte[] data){
        // If compression fails, whatever bytes were written so far are returned, possibly not a
        // complete gzip stream.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = null;

        try {
            gzipOutputStream = new GZIPOutputStream(baos);

            gzipOutputStream.write(data);
        } catch (IOException ex) {
            WTCoreLog.error("uncompressed", ex);
        } finally {
            try {
                // Closing writes the gzip trailer, so the bytes in baos are only complete after
                // this.
                if(null != gzipOutputStream) gzipOutputStream.close();
            } catch (IOException e) {
                WTCoreLog.error("uncompressed", e);
            }
        }

        // Takes the bytes only after close, for example 3 input bytes give roughly 23 output bytes
        // of header and trailer.
        return baos.toByteArray();
    }
}
