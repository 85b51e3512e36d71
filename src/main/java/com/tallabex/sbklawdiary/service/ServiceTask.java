/*
 * Runs one HTTP call off the main thread with OkHttp and hands the outcome back on the UI thread.
 * Callers set the base URL, optional method path, call type, query or form parameters, body object
 * or upload file and the Gson result type through the setters, then call execute(). doInBackground
 * builds a multipart upload, GET, DELETE or JSON POST request from those fields and runs it
 * synchronously. On a 200 or 201 with a non-empty body it parses that body into resultObj.
 * onPostExecute then passes the request fields and resultObj to the listener unless the task was
 * cancelled.
 */
package com.tallabex.sbklawdiary.service;

import android.os.AsyncTask;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tallabex.sbklawdiary.application.SBKLawApplication;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ServiceTask extends AsyncTask<Void , Void, Void>{
    private final static String TAG = "ServiceTask";
    byte[] resultInBytes = null;
    private ServiceResultListener listener = null;

    /**
     * Base URL; doInBackground appends apiMethod to it and, for GET and DELETE, getParameters, so
     * the listener receives the full URL that was called.
     */
    private String apiUrl = null;
    /**
     * Stays -1 until set; any value other than upload, GET or DELETE falls through to the JSON
     * POST branch.
     */
    private int apiCallType = -1;
    /**
     * Keeps whatever setResultObj stored unless a successful, non-empty response is parsed into
     * resultType.
     */
    private Object resultObj = null;
    private Object paramObj = null;
    /**
     * Gson target type; when null, the response body is read but not parsed.
     */
    private Type resultType = null;
    private String apiMethod = null;
    private int statusCode = 0;
    private boolean isSetHeader = true;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private File fileToUpload = null;
    /**
     * Appended unchanged to the URL for GET and DELETE, so it must carry its own separator, e.g.
     * "?id=5"; for uploads it becomes the userid form field.
     */
    private String getParameters = null;

    /**
     * Called on the UI thread from onPostExecute.
     */
    public interface ServiceResultListener {
        void onResult(String apiUrl, String apiMethod, String getParameters,
                      int statusCode, Type resultType, Object resultObj);
    }

    public void setListener(ServiceResultListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set for upload calls; the file's path serves both as the form filename and as the
     * file whose bytes are sent.
     */
    public void setPhotoEntity(File fileToUpload){
        this.fileToUpload = fileToUpload;
    }

    public void setApiCallType(int apiCallType) {
        this.apiCallType = apiCallType;
    }

    public void setResultType(Type resultType) {
        this.resultType = resultType;
    }

    public void setGetParameters(String getParameters) {
        this.getParameters = getParameters;
    }

    public void setApiUrl(String apiUrl){
        this.apiUrl = apiUrl;
    }

    public void setApiMethod(String apiMethod){
        this.apiMethod = apiMethod;
    }

    /**
     * Lets a caller set the value that is reported when nothing gets parsed, for example after a
     * failed call.
     */
    public void setResultObj(Object resultObj) {
        this.resultObj = resultObj;
    }

    public void setParamObj(Object paramObj) {
        this.paramObj = paramObj;
    }

    @Override
    protected void onPreExecute() {
        AppUtil.LogMsg(TAG, "onPreExecute++");
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        AppUtil.LogMsg(TAG, "doInBackground: serviceUrl: "+apiUrl);
        if(!isCancelled()){
            try {
                // Example: a base of ".../api/" plus "login" gives ".../api/login"; apiUrl itself
                // is changed, so this runs once per task.
                if (apiMethod != null && !apiMethod.equals(""))
                    apiUrl += apiMethod;
                AppUtil.LogMsg(TAG, "methodUrl: "+apiUrl);

                final OkHttpClient client = new OkHttpClient();
                Gson gson = new GsonBuilder().create();
                Request request = null;
                AppUtil.LogMsg(TAG, "apiCallType: "+apiCallType);

                if(apiCallType == AppConstants.API_METHOD_UPLOAD){
                    MediaType MEDIA_TYPE = MediaType.parse("image/jpg");

                        // Multipart form with userid taken from getParameters and the image sent
                        // as profile_pic, always typed image/jpg.
                        RequestBody requestBody = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("userid", getParameters)
                                .addFormDataPart("profile_pic", this.fileToUpload.getPath(),
                                        RequestBody.create(MEDIA_TYPE, new File(this.fileToUpload.getPath())))
                                .build();

                        request = new Request.Builder()
                                .url(apiUrl)
                                .post(requestBody)
                                .build();
                }else if(apiCallType == AppConstants.API_METHOD_GET){

                    // Example: ".../case" plus "?id=5" becomes ".../case?id=5".
                    if(getParameters != null)
                        apiUrl += getParameters;

                    AppUtil.LogMsg(TAG, "requestUrl: " + apiUrl);
                    request = new Request.Builder()
                            .url(apiUrl)
                            .get()
                            .header("User-Agent", "OkHttp Headers.java")
                            .addHeader("Accept", "application/json")
                            .addHeader("content-type", "application/json; charset=utf-8")
                            .build();
                }else if(apiCallType == AppConstants.API_METHOD_DELETE){

                    if(getParameters != null)
                        apiUrl += getParameters;

                    AppUtil.LogMsg(TAG, "requestUrl: " + apiUrl);
                    request = new Request.Builder()
                            .url(apiUrl)
                            .delete()
                            .header("User-Agent", "OkHttp Headers.java")
                            .addHeader("Accept", "application/json")
                            .addHeader("content-type", "application/json; charset=utf-8")
                            .build();
                }else if(paramObj!=null){
                    // Reached for any other call type that has a paramObj; cancellation is checked
                    // again before the object is serialized to JSON.
                    if (isCancelled()){
                        return null;
                    }

                    String requestJson = gson.toJson(paramObj);

                    AppUtil.LogMsg(TAG, "requestJson: " + apiUrl+requestJson);

                    RequestBody body = RequestBody.create(JSON, requestJson);
                    request = new Request.Builder()
                            .url(apiUrl)
                            .header("User-Agent", "OkHttp Headers.java")
                            .addHeader("Accept", "application/json")
                            .addHeader("content-type", "application/json; charset=utf-8")
                            .post(body)
                            .build();
                }

                // A cancelled task skips the network call and shows a toast instead.
                if(isCancelled()){
                    AppUtil.showToast(SBKLawApplication.getAppInstance(), "Connection Error");
                }else{

                    Response response = client.newCall(request).execute();
                    AppUtil.LogMsg(TAG, "StatusCode : " + response.code());

                    // Only 200 and 201 count as success; any other status leaves resultObj
                    // unchanged.
                    if( HttpURLConnection.HTTP_OK == response.code()
                            || HttpURLConnection.HTTP_CREATED == response.code()){
                        // The body is read fully into a string; an empty body or a null resultType
                        // skips parsing.
                        String responseJson = response.body().string();
                        AppUtil.LogMsg(TAG, "responseJson: " + apiUrl+responseJson);
                        AppUtil.LogError(TAG,responseJson);
                        if(!responseJson.isEmpty() && resultType!=null){
                            if (isCancelled()){
                                return null;
                            }

                            resultObj = gson.fromJson(responseJson, resultType);
                        }
                        else
                            AppUtil.LogMsg(TAG, "Got success but responseJson is empty or no result expected");
                        AppUtil.LogMsg(TAG, "Got success!!");
                    }
                    else{
                        AppUtil.LogMsg(TAG, "Got success but InputStream is null");
                    }
                }
            } catch (Exception e) {
                // Any network, parsing or file error is logged and swallowed here, so
                // onPostExecute still reports resultObj as it was.
                e.printStackTrace();
                AppUtil.LogException(e);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void noResult) {
        AppUtil.LogMsg(TAG, "onPostExecute++");
        super.onPostExecute(noResult);

        // Cancelled tasks and tasks without a listener report nothing.
        if(listener != null && !isCancelled()){
            listener.onResult(apiUrl, apiMethod, getParameters, statusCode, resultType, resultObj);
        }else{
            AppUtil.LogMsg(TAG, "listener is null!!!");
        }
    }

    public void execute(){
        // Uses the shared thread pool so several tasks run in parallel rather than one after
        // another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else {
            // Calls AsyncTask's own varargs execute, not this no-argument overload.
            execute((Void[]) null);
        }
    }
}
