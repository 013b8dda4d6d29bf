package com.vmware.unicorn.lcm;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vmware.vrealize.lcm.drivers.vrops.Request;
import com.vmware.vrealize.lcm.drivers.vrops.Response;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.HttpClients;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestClientResponseException;
import org.springframework.web.client.RestTemplate;

public class VropsConnector {

    /**
     * Default platform SSL context, shared by connect and by every Apache client built through
     * ApacheSSLHttpClientProvider; it stays null if the default context cannot be created.
     */
    private SSLContext sslContext;
    private String hostname;
    /**
     * Username paired with password for Basic auth and for token acquisition; setAdminUser changes
     * it, but a token already acquired keeps the user it was requested for.
     */
    private String adminUser = "admin";
    private String password;
    private String adminUrl;
    /**
     * Null until obtainVropsAuthToken succeeds; while null, even /suite-api/ requests use Basic
     * credentials when a password is set.
     */
    private String vRealizeAuthToken;
    private final JsonParser jsonParser = new JsonParser();


    private static final Log logger  =  LogFactory.getLog(VropsConnector.class);


    /**
     * With no password, getUsernameAuthentication yields null, so connect sends no Authorization
     * header for requests made through this constructor alone.
     */
    public VropsConnector(String hostname) {
        this.hostname = hostname;
        adminUrl = ("https://" + hostname);
        try {
            // Server certificates are checked against the platform's default trust store
            sslContext = SSLContext.getDefault();
        } catch(NoSuchAlgorithmException nsae) {
            // The failure is only printed, and sslContext then stays null.
            nsae.printStackTrace();
        }
    }


    /**
     * The token is acquired right away, so it is requested as the default user admin; a later
     * setAdminUser affects only Basic credentials and later calls to obtainVropsAuthToken.
     */
    public VropsConnector(String hostname, String password) {
        this(hostname);
        this.password = password;
        obtainVropsAuthToken();
    }


    SSLContext getSSLContext() {
        return sslContext;
    }

    public void setAdminUser(String username) {
        this.adminUser = username;
    }

    /**
     * Sends the request over HttpsURLConnection and fills a Response with status code and reason,
     * and also with the body as text and bytes when copyData is true. When fileName is set and the
     * reply succeeds, the body goes to that file instead of the buffer, so the response data is
     * then empty. The internal flag adds the unsupported-API header in connect. Non-IO failures
     * are logged, and whatever Response exists by then, possibly null, is returned.
     */
    public Response sendAndReceive(com.vmware.vrealize.lcm.drivers.vrops.Request request, boolean internal, String fileName, boolean copyData) throws IOException {
        HttpsURLConnection connection = null;
        // Filled by the Task's execute while the connection is open and read after connect
        // returns, so it is declared outside the callback.
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        Response response = null;
        try {

            connection = connect(request.getPath(), request.getMethod().toString(), getUsernameAuthentication(), internal, new Task() {
                @Override
                public void prepare(HttpsURLConnection connection) throws IOException {
                    // Only a request with a body turns on output; connect has already set the
                    // method and headers by the time prepare runs, as HttpURLConnection requires
                    // before the output stream is opened.
                    if(request.getInputStream() != null) {
                        connection.setDoOutput(true);
                        OutputStream output = connection.getOutputStream();
                        IOUtils.copy(request.getInputStream(), output);
                    }
                }

                @Override
                public void execute(HttpsURLConnection connection) throws IOException {
                    // Diagnostics downloads count only an exact 200 as success; any other status,
                    // including a 204, takes the error branch.
                    if (connection.getURL().getPath().contains("/casa/node/diagnostics")) {
                        if (200 == connection.getResponseCode()) {
                            if (fileName != null) {
                                com.vmware.vrealize.lcm.util.DownloadHelper.copyStreamToFile(fileName, connection.getInputStream());
                            } else {
                                IOUtils.copy(connection.getInputStream(), out);
                            }
                        } else {
                            // Error bodies come from the error stream when the server sent one,
                            // otherwise from the input stream.
                            if (connection.getErrorStream() != null) {
                                IOUtils.copy(connection.getErrorStream(), out);
                            } else if (connection.getInputStream() != null) {
                                IOUtils.copy(connection.getInputStream(), out);
                            }
                        }
                    } else if (200 <= connection.getResponseCode() && connection.getResponseCode() <= 299) {
                        if (fileName != null) {
                            com.vmware.vrealize.lcm.util.DownloadHelper.copyStreamToFile(fileName, connection.getInputStream());
                        } else {
                            IOUtils.copy(connection.getInputStream(), out);
                        }
                    } else {
                        if (connection.getErrorStream() != null) {
                            IOUtils.copy(connection.getErrorStream(), out);
                        } else if (connection.getInputStream() != null) {
                            IOUtils.copy(connection.getInputStream(), out);
                        }
                    }
                }
            });

            response = new Response();

            // Read after execute has consumed the body; HttpURLConnection caches the status, so
            // the request is not sent again.
            int statusCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();

            response.setStatusCode(statusCode);
            response.setResponseMessage(responseMessage);
            // out.toString decodes the bytes with the platform default charset.
            if (copyData) {
                response.setResponseData(out.toString());
                response.setResponseDataBytes(out.toByteArray());
            }

            logger.info(String.format("%s %s: %s %s", request.getMethod().toString(), request.getPath(), statusCode, responseMessage));
        } catch(ProtocolException pe) {
            // HttpsURLConnection rejects PATCH as a request method, so such requests are resent here.
            if(!"PATCH".equals(request.getMethod().toString())) {
                // Any other protocol error propagates unchanged.
                throw pe;
            }
            // The body stream is still unread here, because the PATCH failure comes from
            // setRequestMethod in connect before task.prepare runs.
            return sendSpecialRequest(request,HttpMethod.PATCH);


        }catch(IOException e){
           throw e;
        } catch(Exception ex) {
            // Non-IO failures are only logged, so the caller gets null or a Response missing the
            // fields set after the failure.
            logger.error("Error happend in connecting/invalid input ", ex);
        } finally {
            // Disconnecting runs on both success and failure, after execute has already copied the
            // body.
            if(connection != null) {
                connection.disconnect();
            }
       }

       return response;
    }


    /**
     * Posts the file at fileName as a multipart part named contents to adminUrl plus the request
     * path, with Basic credentials. The body is read only for a 2xx status and stored trimmed as
     * text; other statuses return just the code and reason. Non-IO failures, such as a malformed
     * URI, are logged and rethrown as IOException.
     */
    public Response uploadFile(com.vmware.vrealize.lcm.drivers.vrops.Request request,String key,String fileName) throws IOException{
        HttpResponse response ;
        Response resp = null;
        BufferedInputStream bIn = null;
        ByteArrayOutputStream bOut = null;
        try{
            ApacheSSLHttpClientProvider  clientReqFactory =new ApacheSSLHttpClientProvider();
            HttpClient client  = clientReqFactory.getHttpClient();
            URI url = new URI(this.adminUrl+request.getPath());

            HttpPost post = new HttpPost(url);

            // Basic auth is used here even for /suite-api/ paths, unlike connect and
            // sendSpecialRequest, which prefer the token.
            String base64encodedToken = Base64.getEncoder().encodeToString(getUsernameAuthentication().getBytes());
            post.addHeader("Authorization", String.format("Basic %s", base64encodedToken));

            MultipartEntityBuilder builder = MultipartEntityBuilder.create();

            FileBody fileBody = new FileBody(new File(fileName));

            builder.addPart("contents", fileBody);

            post.setEntity(builder.build());
            response =  client.execute(post);

            resp = new Response();
            int resCode = response.getStatusLine().getStatusCode();

            resp.setResponseMessage(response.getStatusLine().getReasonPhrase());
            resp.setStatusCode(resCode);

            if(resCode >= 200 && resCode <= 299) {
                InputStream in = response.getEntity().getContent();
                bIn = new BufferedInputStream(in);
                byte[] buffer = new byte[1028];
                bOut= new ByteArrayOutputStream();
                int len = 0;
                // read returns -1 at end of stream, which ends the loop; the collected bytes are
                // decoded with the platform default charset.
                while((len = bIn.read(buffer))>0){
                    bOut.write(buffer,0,len);
                }
                String res = bOut.toString().trim();
                resp.setResponseData(res);
            }

        } catch(IOException e) {
            throw e;
        }  catch(Exception e) {
            logger.error("Error occurred while uloading the file "+fileName,e);
            throw new IOException("Error occurred while uploading the file "+fileName, e);
        }  finally {

            // Close failures are ignored so they cannot replace the result or the original
            // exception.
            try {
                if(bIn != null) {
                    bIn.close();
                }
            } catch(IOException e) {

            }

            try {
                if(bOut != null) {
                    bOut.close();
                }
            } catch(IOException e) {

            }
        }
        return  resp;

    }


    /**
     * Posts request.getData() as a text/plain body with Basic credentials plus any request
     * headers, turning each header value into text with String.valueOf; the reply is handled the
     * same way as in uploadFile.
     */
    public Response sendPlainHttpRequest(com.vmware.vrealize.lcm.drivers.vrops.Request request) throws IOException{
        HttpResponse response ;
        Response resp = null;
        BufferedInputStream bIn = null;
        ByteArrayOutputStream bOut = null;
        try{
            ApacheSSLHttpClientProvider  clientReqFactory =new ApacheSSLHttpClientProvider();
            HttpClient client  = clientReqFactory.getHttpClient();
            URI url = new URI(this.adminUrl+request.getPath());

            HttpPost post = new HttpPost(url);

            String base64encodedToken = Base64.getEncoder().encodeToString(getUsernameAuthentication().getBytes());
            post.addHeader("Authorization", String.format("Basic %s", base64encodedToken));
            // Request headers are added after this one, so a Content-Type among
            // request.getHeaders() adds a second header instead of replacing this one.
            post.addHeader("Content-Type","text/plain");
            Map<String,Object> headers = request.getHeaders();
            if(headers != null && ! headers.isEmpty()) {
                Set<Map.Entry<String, Object>> entrySet = headers.entrySet();
                for(Map.Entry<String, Object> entry: entrySet) {
                    post.addHeader(entry.getKey(),String.valueOf(entry.getValue()));
                }
            }

            StringEntity body = new StringEntity(request.getData(), ContentType.TEXT_PLAIN);
            post.setEntity(body);


            response =  client.execute(post);


            resp = new Response();
            int resCode = response.getStatusLine().getStatusCode();
            resp.setResponseMessage(response.getStatusLine().getReasonPhrase());
            resp.setStatusCode(resCode);
            if(resCode >= 200 && resCode <= 299) {
                InputStream in = response.getEntity().getContent();
                bIn = new BufferedInputStream(in);
                byte[] buffer = new byte[1028];
                bOut= new ByteArrayOutputStream();
                int len = 0;
                while((len = bIn.read(buffer))>0){
                    bOut.write(buffer,0,len);
                }
                String res = bOut.toString().trim();
                     resp.setResponseData(res);
            }

        } catch(IOException e) {
            throw e;
        }  catch(Exception e) {
            logger.error("Error occurred while sending the plain HTTP request ",e);
            throw new IOException("Error occurred while sending the plain HTTP request", e);
        }  finally {
          try{
              if(bIn!= null)
                  bIn.close() ;
          } catch(IOException e ) {

          }
          try{ if(bOut != null)
              bOut.close() ;
          } catch(IOException e){

          }
        }
        return  resp;

    }

    /**
     * Resolves the URL, sets the JSON headers and auth, then runs the steps in a fixed order:
     * setRequestMethod, task.prepare to write any body, connect, and task.execute to read the
     * reply. The method must be set before prepare opens the output stream, because it cannot
     * change once the connection is in use. setRequestMethod is also where PATCH raises the
     * ProtocolException that sendAndReceive handles.
     */
    private HttpsURLConnection connect(String path, String method, String token, boolean internal, Task task) throws IOException, ProtocolException {

        URL url = null;
        if(!path.startsWith("https")) {
            url = new URL(adminUrl + path);
        } else {
            url = new URL(path);
        }
        logger.info("url to connect "+url.toString());
        HttpsURLConnection connection = (HttpsURLConnection)url.openConnection();
        connection.setSSLSocketFactory(sslContext.getSocketFactory());
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");
        if(internal) {
            connection.setRequestProperty("X-vRealizeOps-API-use-unsupported", "true");
        }
        // The token applies only to URLs containing /suite-api/; other URLs, and all URLs while no
        // token is held, get Basic auth, and they get no header at all when the credentials are
        // null or empty.
        if(this.vRealizeAuthToken != null && url.toString().contains("/suite-api/")) {
            connection.setRequestProperty("Authorization", "vRealizeOpsToken " + this.vRealizeAuthToken);
        } else if(token != null && token.length() > 0) {
            String base64encodedToken = Base64.getEncoder().encodeToString(token.getBytes());
            connection.setRequestProperty("Authorization", String.format("Basic %s", base64encodedToken));
        }

        connection.setRequestMethod(method);

        task.prepare(connection);

        // This is a no-op if prepare already opened the output stream, which connects implicitly.
        connection.connect();

        task.execute(connection);

        return connection;
    }

    /**
     * Sends the request through a RestTemplate backed by the Apache HTTP client,
     * for methods such as PATCH that HttpsURLConnection does not accept.
     */
    public Response sendSpecialRequest(com.vmware.vrealize.lcm.drivers.vrops.Request request,HttpMethod method) throws IOException{

        Response response = null;
        try{
            String url = this.adminUrl+request.getPath();

            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            // The whole body is buffered because the request entity is passed to RestTemplate as a
            // byte array.
            IOUtils.copy(request.getInputStream(),bout);

            ApacheSSLHttpClientProvider  clientReqFactory =new ApacheSSLHttpClientProvider();
            RestTemplate restTemplate = new RestTemplate(new HttpComponentsClientHttpRequestFactory(clientReqFactory.getHttpClient()));
            HttpHeaders headers = new HttpHeaders();
            String base64encodedToken = Base64.getEncoder().encodeToString(getUsernameAuthentication().getBytes());
            // Same header rule as connect: the token for /suite-api/ URLs when one is held,
            // otherwise Basic credentials.
            if(this.vRealizeAuthToken != null && url.contains("/suite-api/")) {
                headers.add("Authorization", "vRealizeOpsToken " + this.vRealizeAuthToken);
            } else {
                headers.add("Authorization", String.format("Basic %s", base64encodedToken));
            }
            headers.add("Content-Type","application/json");
            headers.add("Accept","application/json");
            headers.setContentType(MediaType.APPLICATION_JSON);

            HttpEntity<byte[]> entity = new HttpEntity<>(bout.toByteArray(), headers);
            ResponseEntity<String> responseEntity = restTemplate.exchange(url, method, entity, String.class);
            response = new Response();
            response.setStatusCode(responseEntity.getStatusCode().value());
            // hasBody guards both fields, so an empty reply stores null instead of an empty
            // string.
            response.setResponseData(responseEntity.hasBody() ? responseEntity.getBody():null);
            response.setResponseDataBytes(responseEntity.hasBody() ? responseEntity.getBody().getBytes() :null);
        } catch(IOException ioe){
               throw ioe;
        } catch(RestClientResponseException rcre) {
            // A 4xx or 5xx reply keeps its status code and body for the caller
            response = new Response();
            response.setStatusCode(rcre.getRawStatusCode());
            response.setResponseMessage(rcre.getStatusText());
            response.setResponseData(rcre.getResponseBodyAsString());
            response.setResponseDataBytes(rcre.getResponseBodyAsByteArray());
        }catch(Exception e){

            // Any other failure is logged and null is returned.
            logger.error("sending custom patch failed ",e );

        }
        return response;
    }

    /**
     * Yields user:password, for example admin:pw for the default user, which callers
     * Base64-encode; it returns null when no password is set.
     */
    private String getUsernameAuthentication() {
        if(password == null) {
            return null;
        }
        return String.format("%s:%s", adminUser, password);
    }

    /**
     * Builds a new Apache client per call on the shared sslContext with the library's default
     * hostname verifier, so each upload, plain request or special request uses its own client.
     */
    private class ApacheSSLHttpClientProvider {
        public HttpClient getHttpClient() {
            SSLConnectionSocketFactory sslConnectionFactory =
                    new SSLConnectionSocketFactory(sslContext, SSLConnectionSocketFactory.getDefaultHostnameVerifier());
            return HttpClients.custom().setSSLSocketFactory(sslConnectionFactory)
                    .build();
        }
    }

    /**
     * Callback pair that connect invokes on the same connection: prepare before connecting,
     * execute after.
     */
    private interface Task {

        void prepare(HttpsURLConnection connection) throws IOException;

        void execute(HttpsURLConnection connection) throws IOException;
    }

    /**
     * POSTs the username and password as a JSON object to the token-acquire endpoint and, on a 2xx
     * reply, stores the token field of the JSON reply. It opens its own connection with a
     * 10-second connect timeout and does not apply sslContext. A non-2xx status skips the update,
     * and exceptions are logged; either way the previous token stays in place.
     */
    public void obtainVropsAuthToken() {
        try {
            URL url = new URL("https://"+this.hostname+"/suite-api/api/auth/token/acquire");
            Map<String,String> credMap = new HashMap<>();
            credMap.put("username", this.adminUser);
            credMap.put("password",this.password);
            String credJson = new Gson().toJson(credMap);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setConnectTimeout(10 * 1000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Accept","application/json");
            OutputStream os = conn.getOutputStream();
            os.write(credJson.getBytes("UTF-8"));
            os.close();
            conn.disconnect();
            logger.info("Response code: " + conn.getResponseCode());
            int responseCode = conn.getResponseCode();
            if(200 <= responseCode && responseCode <= 299) {
                InputStream inputStream = conn.getInputStream();
                BufferedReader in = new BufferedReader(
                    new InputStreamReader(inputStream));
                StringBuilder response = new StringBuilder();
                String currentLine;
                while ((currentLine = in.readLine()) != null)
                    response.append(currentLine);
                in.close();

                // The reply must be a JSON object; any other body fails the cast, and a missing
                // token field fails the get, and both failures are logged by the catch below.
                JsonObject jsonObject = (JsonObject) jsonParser.parse(response.toString());
                this.vRealizeAuthToken = jsonObject.get("token").getAsString();
            }
        }catch(Exception e){
            logger.error("Exception occured while obtaining vrealzie auth token ",e);
        }

    }
}
