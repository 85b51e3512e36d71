/*
 * Shows the signed-in user's profile in read-only fields, lets the user unlock and save edits, and
 * changes or removes the profile photo. onCreateView takes the cached user, and
 * initializeComponent wires the views, starts a user fetch and locks the form. Every request is a
 * ServiceTask whose reply comes back to onResult. The user reply replaces mUser and fills the form
 * through setData, which fetches designations while their list is empty and runs again when that
 * list arrives. A successful delete, upload or update starts a fresh user fetch, so the form
 * always ends showing what the server returned.
 */
package com.tallabex.sbklawdiary.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputEditText;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tallabex.sbklawdiary.LawBaseFragment;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.adapter.DesignationAdapter;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.datatype.DesignationListResponse;
import com.tallabex.sbklawdiary.datatype.LoginResponse;
import com.tallabex.sbklawdiary.datatype.RegisterRequest;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.ui.FontManager;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Serves as the click listener for the edit, save and photo views and as the result listener for
 * every ServiceTask it starts.
 */
public class ProfileSettingFragment extends LawBaseFragment implements View.OnClickListener, ServiceTask.ServiceResultListener {

	/**
	 * Base name of the JPEG kept in the app's external "temp" directory; it is a field because it
	 * must outlive the camera or gallery activity and be read again in onActivityResult.
	 */
	private String imageName = "picture";
	private TextInputEditText etUserName;
	private TextInputEditText etFullName;
	private TextInputEditText enrollment;
	private TextInputEditText etEmail;
	private Spinner spDesignation;
	private TextInputEditText etMobile;
	private RadioButton rbMale;
	private RadioButton rbFemale;
	private DesignationAdapter mDesignationAdapter;
	private SimpleDraweeView sdvProfileImage;
	private TextView tvEdit;
	/**
	 * Selected designation id as text, written by the spinner, by setData on a match and by the
	 * user reply; signUp rejects "0" and sendUpdate parses it to an int.
	 */
	private String strDesignationId = "1";
	private TextView tvSignUp;
	/**
	 * Shared with the adapter and refilled in place, so the adapter keeps the same list and needs
	 * only notifyDataSetChanged.
	 */
	private ArrayList<DesignationListResponse.Designation> designation = new ArrayList<>();
	/**
	 * These trimmed values are copied by signUp after every check passes and read by sendUpdate to
	 * build the request.
	 */
	private String strFullName;
	private String strEnrollment;
	private String strEmail;
	private String strGender;
	private String strMobile;

	// Add profile picture
	File finalfile;
	String image;
	File mFile;
	private String path;

	View rootView;
	/**
	 * Starts as the cached user and is replaced by each successful user fetch; setData reads every
	 * field from it.
	 */
	User mUser;
	/**
	 * Query built from AppConstants.paramsUser plus the user id, used by both the user fetch and
	 * the photo delete.
	 */
	private String paramUser;
	/**
	 * Code of the most recently started request: 0 designations, 1 user fetch, 2 photo delete, 3
	 * photo upload, 4 profile update.
	 */
	int UrlIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_profile, container, false);
		// The tracking call below dereferences this user, so a cached user must exist whenever the
		// fragment creates its view.
		mUser = AppUtil.getCachedUser();
		AppUtil.setTracking("Userid: " + mUser.getUserid() + " " + AppConstants.PROFILE_SETTING);
		initializeComponent(rootView);
		return rootView;
	}

	private void initializeComponent(View view) {
		spDesignation = (Spinner) view.findViewById(R.id.spDesignation);
		tvSignUp = (TextView) view.findViewById(R.id.tvSignUp);
		tvSignUp.setOnClickListener(this);
		tvEdit = (TextView) view.findViewById(R.id.tvEdit);
		tvEdit.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));
		etUserName = (TextInputEditText) view.findViewById(R.id.etUserName);
		etFullName = (TextInputEditText) view.findViewById(R.id.etFullName);
		enrollment = (TextInputEditText) view.findViewById(R.id.Enrollment);
		etEmail = (TextInputEditText) view.findViewById(R.id.etEmail);
		etMobile = (TextInputEditText) view.findViewById(R.id.etMobile);
		rbMale = (RadioButton) view.findViewById(R.id.rbMale);
		rbFemale = (RadioButton) view.findViewById(R.id.rbFemale);
		// rootView is the same view passed in, because onCreateView assigns it before calling this
		// method.
		sdvProfileImage = (SimpleDraweeView) rootView.findViewById(R.id.sdvProfileImage);
		sdvProfileImage.setOnClickListener(this);

		// Draws the photo as a circle with a 2-pixel black border.
		int Color = getResources().getColor(R.color.black);
		RoundingParams rounding = RoundingParams.fromCornersRadius(7f);
		rounding.setBorder(Color, 2.0f);
		rounding.setRoundAsCircle(true);
		sdvProfileImage.setHierarchy(new GenericDraweeHierarchyBuilder(getResources()).setRoundingParams(rounding).build());

		// Fields stay empty until the user reply reaches onResult and calls setData.
		getUserInfo();

		setListeners();

		tvEdit.setOnClickListener(this);
		tvSignUp.setOnClickListener(this);
		// The form opens read-only; tapping tvEdit unlocks it and shows the save button.
		setViewDisable();
	}

	/**
	 * Binds the adapter to the shared list, so items added later appear after
	 * notifyDataSetChanged, and copies each chosen item's id into strDesignationId.
	 */
	void setListeners() {
		mDesignationAdapter = new DesignationAdapter(getActivity(), designation);
		spDesignation.setAdapter(mDesignationAdapter);
		spDesignation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the shared list directly, so adapter rows must follow the
				// list's order one to one.
				strDesignationId = (designation.get(position).getDesignationId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	/**
	 * Copies mUser into the widgets; the gender, designation and photo branches expect those user
	 * values to be present.
	 */
	private void setData() {
		etFullName.setText(mUser.getName());
		enrollment.setText(mUser.getEnrollment());
		etEmail.setText(mUser.getEmail());
		// The list is fetched only when it is empty. On the first load the loop below finds
		// nothing; the list's reply calls setData again to restore the spinner selection.
		if (designation != null && designation.size() == 0) {
			getDesignationList();
		}
		// The loop does not stop at a match, so with duplicate ids the last matching row is
		// selected; e.g. user id "3" found at index 2 selects row 2.
		for (int i = 0; i < designation.size(); i++)
			if (mUser.getDesignationId().equalsIgnoreCase(designation.get(i).getDesignationId())) {
				AppUtil.LogMsg(ProfileSettingFragment.class.getSimpleName(), "designation: " + designation.get(i).getName());
				strDesignationId = mUser.getDesignationId();
				spDesignation.setSelection(i);
			}
		etMobile.setText(mUser.getMobile());
		// "0" means female and anything else male, the same encoding signUp writes.
		if (mUser.getGender().equals("0"))
			rbFemale.setChecked(true);
		else
			rbMale.setChecked(true);

		// A null or empty picture address shows the bundled male drawable instead.
		if(mUser.getProfilePic() != null && !mUser.getProfilePic().equals("")) {
			AppUtil.LogMsg(ProfileSettingFragment.class.getSimpleName(), mUser.getProfilePic());
			sdvProfileImage.setImageURI(Uri.parse(mUser.getProfilePic()));
		} else sdvProfileImage.setActualImageResource(R.drawable.male);
	}

	void setViewDisable(){
		etFullName.setEnabled(false);
		enrollment.setEnabled(false);
		etEmail.setEnabled(false);
		spDesignation.setEnabled(false);
		rbFemale.setEnabled(false);
		rbMale.setEnabled(false);
		etMobile.setEnabled(false);
		// Hiding the save button in read-only mode means signUp can only be reached after tvEdit
		// has unlocked the form.
		tvSignUp.setVisibility(View.GONE);
	}

	void setViewEnable(){
		tvSignUp.setVisibility(View.VISIBLE);
		etFullName.setEnabled(true);
		enrollment.setEnabled(true);
		etEmail.setEnabled(true);
		spDesignation.setEnabled(true);
		rbFemale.setEnabled(true);
		rbMale.setEnabled(true);
		etMobile.setEnabled(true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tvEdit:
				setViewEnable();
				break;
			case R.id.tvSignUp:
				signUp();
				break;
            case R.id.sdvProfileImage:
                EditProfilePhotoDialog();
                break;
		}
	}

	/**
	 * Checks run in order and the first failure shows a toast and stops, so emptiness is reported
	 * before format; e.g. "Ann Lee" passes, "Ann3" fails the letters-only pattern and "Al" fails
	 * the three-character minimum. Enrollment has no check.
	 */
	void signUp(){
		if (etFullName.getText().toString().trim().equalsIgnoreCase("")) {
			AppUtil.showToast(getActivity(), "Please enter Full name.");
			etFullName.requestFocus();
		} else if (etFullName.getText().toString().trim().matches(".*[^a-zA-Z ].*")) {
			AppUtil.showToast(getActivity(), "Invalid Full name only a-z allowed.");
			etFullName.requestFocus();
		} else if (etFullName.getText().toString().trim().length() < 3) {
			AppUtil.showToast(getActivity(), "Full name should be atLeast 3 characters.");
			etFullName.requestFocus();
		} else if (etEmail.getText().toString().trim().equalsIgnoreCase("")) {
			AppUtil.showToast(getActivity(), "Please enter Email.");
			etEmail.requestFocus();
		} else if (!AppUtil.isValidEmailAddress(etEmail.getText().toString().trim())) {
			AppUtil.showToast(getActivity(), "Please enter valid Email.");
			etEmail.requestFocus();
		} else if (strDesignationId.equals("0")) {
			AppUtil.showToast(getActivity(), "Please select Designation.");
		} else if (etMobile.getText().toString().trim().equalsIgnoreCase("")) {
			AppUtil.showToast(getActivity(), "Please enter Mobile Number.");
			etMobile.requestFocus();
		} else if (etMobile.getText().toString().trim().length() != 10) {
			AppUtil.showToast(getActivity(), "Please enter valid Phone Number.");
			etMobile.requestFocus();
		} else if (!(rbMale.isChecked()) && !(rbFemale.isChecked())) {
			AppUtil.showToast(getActivity(), "Please select Gender.");
		} else {
			strFullName = etFullName.getText().toString().trim();
			strEnrollment = enrollment.getText().toString().trim();
			strEmail = etEmail.getText().toString().trim();
			// Male is sent as "1" and female as "0", matching what setData reads back.
			if (rbMale.isChecked()) {
				strGender = "1";
			} else {
				strGender = "0";
			}
			strMobile = etMobile.getText().toString().trim();

			sendUpdate();
		}
	}

	/**
	 * Builds the update from the values signUp stored; parseInt throws if the designation id is
	 * not numeric.
	 */
	private void sendUpdate() {
		// Set before execute so onResult routes the CommonResponse reply to the update branch.
		UrlIndex = 4;
		showProgressDialog(R.string.please_wait);
		RegisterRequest request = new RegisterRequest();
		request.setUserid(mUser.getUserid());
		request.setEmail(strEmail);
		request.setGender(strGender);
		request.setDesignationId(Integer.parseInt(strDesignationId));
		request.setMobile(strMobile);
		request.setName(strFullName);
		request.setEnrollment(strEnrollment);

		ServiceTask task = new ServiceTask();
		task.setListener(this);
		task.setParamObj(request);
		task.setApiUrl(AppConstants.SERVICE_URL);
		task.setApiMethod(AppConstants.SERVICE_METHOD_user);
		task.setResultType(CommonResponse.class);
		task.execute();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Returns the fields to read-only and hides the save button when the fragment leaves its
		// activity.
		setViewDisable();
	}

	/**
	 * Fetches the designation list with no progress dialog; onResult still calls
	 * hideProgressDialog for the reply.
	 */
	private void getDesignationList() {
		UrlIndex = 0;
		ServiceTask task = new ServiceTask();
		task.setApiUrl(AppConstants.SERVICE_URL);
		task.setApiMethod(AppConstants.SERVICE_METHOD_designation);
		task.setGetParameters("");
		task.setListener(this);
		task.setApiCallType(AppConstants.API_METHOD_GET);
		task.setResultType(DesignationListResponse.class);
		task.execute();
	}

	/**
	 * Fetches the current user by id; its LoginResponse reply is routed by type, not by UrlIndex.
	 */
	private void getUserInfo() {
		UrlIndex = 1;
		ServiceTask task = new ServiceTask();
		task.setApiUrl(AppConstants.SERVICE_URL);
		task.setApiMethod(AppConstants.SERVICE_METHOD_user);
		paramUser = AppConstants.paramsUser + mUser.getUserid();
		task.setGetParameters(paramUser);
		task.setListener(this);
		task.setApiCallType(AppConstants.API_METHOD_GET);
		task.setResultType(LoginResponse.class);
		task.execute();
	}

	/**
	 * Sends a DELETE for the user's photo; on success onResult refetches the user, so setData
	 * shows the server's picture or the default drawable.
	 */
	private void deleteProfilePic() {
		UrlIndex = 2;
		showProgressDialog(R.string.please_wait);
		ServiceTask task = new ServiceTask();
		task.setApiUrl(AppConstants.SERVICE_URL);
		task.setApiMethod(AppConstants.SERVICE_METHOD_user);
		paramUser = AppConstants.paramsUser + mUser.getUserid();
		task.setGetParameters(paramUser);
		task.setListener(this);
		task.setApiCallType(AppConstants.API_METHOD_DELETE);
		task.setResultType(CommonResponse.class);
		task.execute();
	}

	/**
	 * Reuses the add-photo layout but relabels its rows: the gallery row becomes "Edit", which
	 * opens addPhotoDialog, and the camera row becomes "Remove", which deletes the photo.
	 */
	protected void EditProfilePhotoDialog() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog spans the full width, sits at the bottom and dims the screen behind it to
		// 0.7.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().getAttributes().dimAmount = 0.7f;
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(inflater.inflate(R.layout.dialog_addphoto, null));

		TextView tv_Gallery = (TextView) dialog.findViewById(R.id.tv_photo_bygallery);
		TextView tv_Camera = (TextView) dialog.findViewById(R.id.tv_photo_bycamera);
		Button btn_Cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		tv_Gallery.setText("Edit Profile Photo");
		tv_Camera.setText("Remove Profile Photo");

		tv_Camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				deleteProfilePic();
			}
		});
		tv_Gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				addPhotoDialog();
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

	/**
	 * Same layout with its own labels, offering a camera shot or a gallery pick.
	 */
	protected void addPhotoDialog() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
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
				// A new name is set before launching, so each photo gets its own file, "picture"
				// plus the current milliseconds plus ".jpg".
				imageName = "picture" + System.currentTimeMillis();
				takePicture(getActivity(), imageName);
			}
		});
		tv_Gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				imageName = "picture" + System.currentTimeMillis();
				openGallery(getActivity());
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

	/**
	 * Request code 1; the camera writes the full image to temp/<name>.jpg through EXTRA_OUTPUT,
	 * the same path onActivityResult reads. If launching throws, the exception is caught with no
	 * message and no result arrives.
	 */
	private void takePicture(Activity activity, String ImageName) {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.getExternalFilesDir("temp"), ImageName + ".jpg")));
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 1);
		} catch (Exception e) {
		}
	}

	/**
	 * Request code 2; the picked image comes back as a content URI in the result intent.
	 */
	private void openGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData()); // obtaining input Uri stream
					// The copy goes to the same temp name the camera path uses, so both branches
					// continue from one file location.
					FileOutputStream fileOutputStream = new FileOutputStream(new File(getActivity().getExternalFilesDir("temp"), imageName + ".jpg"));
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					AppUtil.LogMsg(ProfileSettingFragment.class.getSimpleName(), "In crop image: path" + new File(getActivity().getExternalFilesDir("temp"), "" + imageName).getPath());
				} catch (Exception e) {
					// Any failure during the copy shows a toast and returns, so nothing is
					// previewed or uploaded.
					Toast.makeText(getActivity(), "Error in picture", Toast.LENGTH_SHORT).show();
					return;
				}

				// Reached only when the copy above succeeded.
				finalfile = new File(getActivity().getExternalFilesDir("temp"), imageName + ".jpg");
				mFile = AppUtil.SaveImage(AppUtil.checkExif(ProfileSettingFragment.class.getSimpleName(), finalfile.getAbsolutePath()), finalfile);
				sdvProfileImage.setImageURI(AppUtil.getImageContentUri(getActivity(), finalfile));
				sendProfilePic();
			}
		} else if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				finalfile = new File(getActivity().getExternalFilesDir("temp"), imageName + ".jpg");
				AppUtil.LogMsg(ProfileSettingFragment.class.getSimpleName(), "In crop image: path" + new File(getActivity().getExternalFilesDir("temp"), "" + imageName).getPath());
				mFile = AppUtil.SaveImage(AppUtil.checkExif(ProfileSettingFragment.class.getSimpleName(), finalfile.getAbsolutePath()), finalfile);
				sdvProfileImage.setImageURI(AppUtil.getImageContentUri(getActivity(), mFile));
				sendProfilePic();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; e.g. a 2500-byte image is written as 1024,
	 * 1024 and 452 bytes. It does not close either stream, so the caller must.
	 */
	public void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Uploads mFile with the user id as parameter; it must run after onActivityResult has set
	 * mFile.
	 */
	void sendProfilePic(){
		UrlIndex = 3;
		showProgressDialog(R.string.please_wait);
		ServiceTask task = new ServiceTask();
		task.setApiUrl(AppConstants.SERVICE_URL);
		task.setApiMethod(AppConstants.SERVICE_METHOD_user);
		task.setListener(this);
		task.setApiCallType(AppConstants.API_METHOD_UPLOAD);
		task.setGetParameters(mUser.getUserid());
		task.setPhotoEntity(mFile);
		task.setResultType(CommonResponse.class);
		task.execute();
	}

	@Override
	public void onResult(String url, String method, String parameters, int statusCode, Type resultType, Object result) {
		// Runs for every reply, including designation and user fetches that never showed a dialog.
		hideProgressDialog();
		// The designation and profile replies are told by their type. UrlIndex records only the
		// most recent request started, so the other replies are routed by that value.
		if (resultType == DesignationListResponse.class) {
			if (result != null) {
				DesignationListResponse response;
				// The cached designations are cleared first, so a reply without designations
				// leaves the cache empty.
				designation.clear();
				AppUtil.cacheDesignation(designation);
				response = (DesignationListResponse) result;
				if (response.getEmbedded() != null && response.getEmbedded().getDesignation() != null) {
					AppUtil.cacheDesignation(response.getEmbedded().getDesignation());
					designation.addAll(response.getEmbedded().getDesignation());
				}
				AppUtil.LogMsg(ProfileSettingFragment.class.getSimpleName(), "designation: " + AppUtil.getCustomGson().toJson(designation));
				mDesignationAdapter.notifyDataSetChanged();
				// setData fetches the list whenever it is empty, so calling it after an empty
				// reply would start another fetch; the guard stops that loop.
				if (!designation.isEmpty()) setData();
			}
		} else if (resultType == LoginResponse.class) {
			if (result != null) {
				LoginResponse response = (LoginResponse) result;
				// Only status 200 with detail "success", in any case, is applied; any other reply
				// is ignored without a message.
				if (response.getStatus() == 200 && response.getDetail().equalsIgnoreCase("success")) {
					// A fresh User gets only the non-empty fields of the first returned user;
					// fields the reply leaves null or empty stay unset.
					User user = new User();
					if (response.getEmbedded().getUser().get(0) != null) {
						if (response.getEmbedded().getUser().get(0).getUserid() != null && !response.getEmbedded().getUser().get(0).getUserid().equals("")) {
							user.setUserid(response.getEmbedded().getUser().get(0).getUserid());
						}
						if (response.getEmbedded().getUser().get(0).getName() != null && !response.getEmbedded().getUser().get(0).getName().equals("")) {
							user.setName(response.getEmbedded().getUser().get(0).getName());
						}
						if (response.getEmbedded().getUser().get(0).getEnrollment() != null && !response.getEmbedded().getUser().get(0).getEnrollment().equals("")) {
							user.setEnrollment(response.getEmbedded().getUser().get(0).getEnrollment());
						}
						if (response.getEmbedded().getUser().get(0).getUsername() != null && !response.getEmbedded().getUser().get(0).getUsername().equals("")) {
							user.setUsername(response.getEmbedded().getUser().get(0).getUsername());
						}
						if (response.getEmbedded().getUser().get(0).getEmail() != null && !response.getEmbedded().getUser().get(0).getEmail().equals("")) {
							user.setEmail(response.getEmbedded().getUser().get(0).getEmail());
						}
						if (response.getEmbedded().getUser().get(0).getProfilePic() != null && !response.getEmbedded().getUser().get(0).getProfilePic().equals("")) {
							user.setProfilePic(response.getEmbedded().getUser().get(0).getProfilePic());
						}
						if (response.getEmbedded().getUser().get(0).getDesignationId() != null && !response.getEmbedded().getUser().get(0).getDesignationId().equals("")) {
							user.setDesignationId(response.getEmbedded().getUser().get(0).getDesignationId());
						}
						if (response.getEmbedded().getUser().get(0).getMobile() != null && !response.getEmbedded().getUser().get(0).getMobile().equals("")) {
							user.setMobile(response.getEmbedded().getUser().get(0).getMobile());
						}
						if (response.getEmbedded().getUser().get(0).getGender() != null && !response.getEmbedded().getUser().get(0).getGender().equals("")) {
							user.setGender(response.getEmbedded().getUser().get(0).getGender());
						}
						// Cached first, then strDesignationId and mUser are updated before
						// setData, so the spinner match and the save path both use the new id.
						AppUtil.cacheUser(user);
						strDesignationId = user.getDesignationId();
						mUser = user;
						setData();
					}
				}
			}
		}else if (UrlIndex == 2){
			if (result != null){
				CommonResponse commonResponse = (CommonResponse) result;
				if (commonResponse != null){
					if (commonResponse.getDetail().equalsIgnoreCase("success")){
						getUserInfo();
					}else {
						AppUtil.showToast(getActivity(), commonResponse.getTitle());
					}
				}
			}
		}else if (UrlIndex == 3){
			if (result !=null){
				CommonResponse commonResponse = (CommonResponse) result;
				if (commonResponse != null){
					if (commonResponse.getDetail().equalsIgnoreCase("success")){
						getUserInfo();
					}else {
						AppUtil.showToast(getActivity(), commonResponse.getTitle());
					}
				}
			}
		}else if (UrlIndex == 4){
			if (result != null){
				CommonResponse commonResponse = (CommonResponse) result;
				if(commonResponse != null){
					if (commonResponse.getDetail().equalsIgnoreCase("success")){
						setViewDisable();
						getUserInfo();
					}else {
						AppUtil.showToast(getActivity(), commonResponse.getTitle());
					}
				}
			}
		}
	}
}
