/*
 * Lets the user add an image to a case or a client and lists that owner's documents. The chooser
 * dialog sets imageName and starts either the camera or the gallery. onActivityResult turns either
 * result into one temp JPEG under the app's external "temp" folder and passes it to
 * uploadDocument. uploadDocument posts the file on a worker thread and, when the server answers
 * success, reloads the list through loadDocuments and CaseItemsActivity.load, whose show callback
 * fills the ListView. The owner is the case when "CASEID" is present, else the client, so both the
 * upload and the list query use the same key.
 */
package com.tallabex.sbklawdiary;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads photographed or picked documents for a case ("CASEID" extra, from NewCaseDetailActivity)
 * or a client ("clientid" extra, from ShowClient), and lists those already uploaded.
 * Multipart POST document: fields userid, case_id or client_id, file part "document" -> CommonResponse.
 * GET document?userid=U&case_id=C (or &client_id=K) gives {"_embedded":{"document":[{document_id, name, date, url}]}}.
 */
public class DocumentUpload extends CaseItemsActivity {
    /**
     * Base name of the temp file. It is set afresh with the current time each time a source is
     * chosen, and onActivityResult reads it back, so the picker result and the upload refer to the
     * same file.
     */
    private String imageName = "document";
    ListView lvDocuments;
    String strUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpHeader reads "CASEID", and strclientid is set just after it; both must be in place
        // before loadDocuments builds its query.
        setUpHeader(R.layout.screen_documents);
        strUserId = getIntent().getStringExtra("userid");
        strclientid = getIntent().getStringExtra("clientid");
        lvDocuments = (ListView) findViewById(R.id.lvDocuments);
        findViewById(R.id.btnUpload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhotoDialog();
            }
        });
        // Loads the list once at start; after that it is reloaded only after a successful upload.
        loadDocuments();
    }

    /**
     * Camera or gallery chooser, as in ProfileSettingFragment.
     */
    protected void addPhotoDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(inflater.inflate(R.layout.dialog_addphoto, null));

        TextView tv_Gallery = (TextView) dialog.findViewById(R.id.tv_photo_bygallery);
        TextView tv_Camera = (TextView) dialog.findViewById(R.id.tv_photo_bycamera);
        Button btn_Cancel = (Button) dialog.findViewById(R.id.btn_cancel);

        tv_Camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The timestamp gives each capture a new file name: "document", then the current
                // milliseconds, then ".jpg".
                imageName = "document" + System.currentTimeMillis();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full picture straight to this file, so the result intent
                // is not read for request code 1.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalFilesDir("temp"), imageName + ".jpg")));
                startActivityForResult(intent, 1);
            }
        });
        tv_Gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                imageName = "document" + System.currentTimeMillis();
                // No file exists yet on this path; onActivityResult copies the picked content into
                // the file named from imageName.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 2);
            }
        });
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures or picks, and any other request code, do nothing.
        if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) {
            // Request code 2 is the gallery pick, copied to the same temp file the camera (1)
            // writes to.
            File finalfile = new File(getExternalFilesDir("temp"), imageName + ".jpg");
            if (requestCode == 2) {
                try {
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(finalfile);
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    // Copies the picked content 1024 bytes at a time until read returns -1.
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, bytesRead);
                    }
                    fileOutputStream.close();
                    inputStream.close();
                } catch (Exception e) {
                    // Any failure while opening or copying shows a toast and returns here, so
                    // nothing is uploaded.
                    AppUtil.showToast(this, "Error in picture");
                    return;
                }
            }
            // Both sources reach this point with the image in finalfile; the file that
            // AppUtil.SaveImage returns is the one that gets uploaded.
            uploadDocument(AppUtil.SaveImage(AppUtil.checkExif(DocumentUpload.class.getSimpleName(), finalfile.getAbsolutePath()), finalfile));
        }
    }

    /**
     * ServiceTask's upload only sends userid and profile_pic, so the multipart request is built
     * here; it runs on a background thread and the reply is shown on the UI thread.
     */
    void uploadDocument(final File file) {
        // The dialog stays up until the UI-thread callback below hides it, whether or not the
        // upload worked.
        showProgressDialog(R.string.please_wait);
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonResponse response = null;
                try {
                    // ownerKey and ownerId put either case_id or client_id in the form. The image
                    // goes under the part name "document", with its own file name and the type
                    // image/jpg.
                    RequestBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("userid", strUserId)
                            .addFormDataPart(ownerKey(), ownerId())
                            .addFormDataPart("document", file.getName(),
                                    RequestBody.create(MediaType.parse("image/jpg"), file))
                            .build();
                    Request request = new Request.Builder()
                            .url(AppConstants.SERVICE_URL + "document")
                            .post(requestBody)
                            .build();
                    Response reply = new OkHttpClient().newCall(request).execute();
                    // Only status 200 or 201 is parsed. Any other status, like an exception,
                    // leaves response null.
                    if (reply.code() == HttpURLConnection.HTTP_OK || reply.code() == HttpURLConnection.HTTP_CREATED) {
                        response = new Gson().fromJson(reply.body().string(), CommonResponse.class);
                    }
                } catch (Exception e) {
                    Log.e("TAG", "Error uploading document", e);
                }
                // Copied into a final local so the UI-thread runnable can read it.
                final CommonResponse mCommonResponse = response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        // With a null response the dialog just closes and no message is shown.
                        if (mCommonResponse != null) {
                            AppUtil.showToast(DocumentUpload.this, mCommonResponse.getTitle());
                            // The title is shown whenever there is a response, but the list is
                            // reloaded only when detail reads "success", ignoring case.
                            if ("success".equalsIgnoreCase(mCommonResponse.getDetail())) {
                                loadDocuments();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    void loadDocuments() {
        // For example, userid 7 and case 12 give "document?userid=7&case_id=12". With no case id,
        // the query uses client_id and the client id instead.
        load("document?userid=" + strUserId + "&" + ownerKey() + "=" + ownerId(), "document");
    }

    @Override
    protected void show(JSONArray entryArray) throws JSONException {
        List<String> rows = new ArrayList<>();
        for (int j = 0; j < entryArray.length(); j++) {
            JSONObject documentObj = entryArray.getJSONObject(j);
            // Each row is the name and the date joined by two spaces. Missing fields become empty
            // strings through optString, and an empty array leaves an empty list.
            rows.add(documentObj.optString("name") + "  " + documentObj.optString("date"));
        }
        lvDocuments.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
