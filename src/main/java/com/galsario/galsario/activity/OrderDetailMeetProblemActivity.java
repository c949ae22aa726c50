/*
 * Collects a problem description, a contact string and one to three picked images for an order,
 * uploads each image with the Qiniu SDK and then submits the feedback. A submit click validates
 * the input and asks UploadTokenPresenter for a token. onUploadTokenReceived then starts one
 * upload per image path. Each successful completion stores its hash in uploadedHashes by image
 * index, and the completion that fills the last slot joins the hashes and calls FeedbackPresenter.
 * A failed upload sets uploadCancelled, which the shared cancellation signal reports to the other
 * uploads, and dismisses the loading dialog. Picker and preview results come back through
 * onActivityResult and rewrite imagePaths, the same list the grid adapter displays.
 */
package com.galsario.galsario.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.galsario.galsario.R;
import com.galsario.galsario.adapter.ImageGridAdapter;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.model.UploadToken;
import com.galsario.galsario.model.UploadTokenResponse;
import com.galsario.galsario.presenter.UploadTokenPresenter;
import com.galsario.galsario.presenter.FeedbackPresenter;
import com.galsario.galsario.view2.FeedbackView;
import com.galsario.galsario.view2.UploadTokenView;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.FileUtils;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.SoftKeyboardHelper;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.permission.PermissionRequest;
import com.galsario.galsario.view.permission.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailMeetProblemActivity extends BaseActivity implements FeedbackView, UploadTokenView
		,PermissionUtils.PermissionCallback{

	private TextView submitView;
	private EditText problemInput;
	private EditText contactInput;
	private RecyclerView imageRecycler;
	private TextView orderNumberText;
	/**
	 * This is the same list instance handed to the adapter, so it is only mutated in place (clear,
	 * addAll, remove) and then followed by notifyDataSetChanged.
	 */
	private List<String> imagePaths;
	private ImageGridAdapter imageAdapter;
	private UploadTokenPresenter uploadTokenPresenter;
	/**
	 * Limits both the adapter's add slots and the number of images the picker allows.
	 */
	private int maxImageCount = 3;
	private String orderNumber;
	private String cacheDirPath;
	// 图片下标 -> 上传后返回的fileHash
	private SparseArray<String> uploadedHashes;
	// 任意一张上传失败后置为true，取消其余上传
	private boolean uploadCancelled = false;
	/**
	 * Hashes in image-index order, rebuilt from uploadedHashes for each submission and passed to
	 * submitProblem.
	 */
	private List<String> fileHashes;
	private SoftKeyboardHelper statusBarHelper;
	private FeedbackPresenter meetProblemPresenter;
	private static final int PERMISSION_REQUEST_CODE = 1;
	private static final int PICK_IMAGE_REQUEST_CODE = 2;
	private static final int PREVIEW_IMAGE_REQUEST_CODE = 3;
	/**
	 * Created in showLoading; every error and finish path dismisses it only if it is non-null.
	 */
	Dialog loadingDialog;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_meet_problem);
		initViews();
	}

	private void initViews() {
		setupToolbar(getString(R.string.meet_problem_title), this, 0, "", 8);
		orderNumber = getIntent().getStringExtra(AppConstants.ORDER_NUMBER_KEY);
		uploadedHashes = new SparseArray<String>();
		fileHashes = new ArrayList<>();
		// Ends with a separator so uploadImage can append a file name directly.
		cacheDirPath = getCacheDir().getAbsolutePath() + File.separator;
		problemInput = (EditText) findViewCompat(R.id.et_problem);
		contactInput = (EditText) findViewCompat(R.id.et_input_phone_qq);
		imageRecycler = (RecyclerView) findViewCompat(R.id.rv_add_image);
		orderNumberText = (TextView) findViewCompat(R.id.tv_order_number);
		submitView = (TextView) findViewCompat(R.id.tv_submit);
		imagePaths = new ArrayList<String>();
		imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
		imageAdapter = new ImageGridAdapter(this, addImageListener);
		imageAdapter.setImagePaths(imagePaths);
		imageAdapter.setMaxCount(maxImageCount);
		imageRecycler.setAdapter(imageAdapter);
		imageAdapter.setItemClickListener(new ImageGridAdapter.ItemClickListener() {
			@Override
			public void onItemClick(int position, View view) {
				Logger.printInfo(position + "");
				//浏览大图
				Intent intent = new Intent(OrderDetailMeetProblemActivity.this, LookHasAddImageActivity.class);
				intent.putExtra("is_from_page", 2);
				// The cast holds because imagePaths is created as an ArrayList in this method.
				intent.putStringArrayListExtra("image_urls", (ArrayList<String>) imagePaths);
				intent.putExtra("position", position);
				startActivityForResult(intent, PREVIEW_IMAGE_REQUEST_CODE);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			}
		});
		orderNumberText.setText(getString(R.string.order_number) + orderNumber);
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AndroidUtils.hideSoftKeyboard(problemInput, OrderDetailMeetProblemActivity.this);
				AndroidUtils.hideSoftKeyboard(contactInput, OrderDetailMeetProblemActivity.this);
				// Checks run in order and the first failure shows its toast and stops, so a token
				// is requested only when there is a description, a contact and at least one image.
				if (TextUtils.isEmpty(problemInput.getText().toString().trim())) {
					ToastUtils.showShortToast(getString(R.string.feedback_desc_tip));
				} else if (TextUtils.isEmpty(contactInput.getText().toString().trim())) {
					ToastUtils.showShortToast(getString(R.string.input_feedback_desc_tip));
				} else if (imagePaths.size() <= 0) {
					ToastUtils.showShortToast(getString(R.string.at_least_one));
				} else {
					requestUploadToken();
				}
			}
		});
		// Started here and stopped in onDestroy.
		statusBarHelper = new SoftKeyboardHelper(this, getWindow().getDecorView().findViewById(android.R.id.content));
		statusBarHelper.startListening();
	}

	/**
	 * Joins the hashes with ';' in list order, e.g. ["a","b","c"] becomes "a;b;c". An empty list
	 * submits nothing. The presenter is created on first use and reused.
	 */
	private void submitProblem(List<String> imageHash) {
		if (meetProblemPresenter == null) {
			meetProblemPresenter = new FeedbackPresenter(this);
		}
		if (imageHash.size() > 0) {
			String imageHashUrls = imageHash.get(0);
			for (int i = 1; i < imageHash.size(); i++) {
				imageHashUrls += "" + ";" + imageHash.get(i);
			}
			meetProblemPresenter.submitFeedback(RequestParams.feedbackParams(
					1, problemInput.getText().toString().trim(),
					contactInput.getText().toString().trim(),
					imageHashUrls, orderNumber, UserManager.getUserId()));
		}
	}
	/**
	 * Only action 0, the add tile, is handled; other actions are ignored.
	 */
	private ImageGridAdapter.ImageActionListener addImageListener = new ImageGridAdapter.ImageActionListener() {

		@Override
		public void onAction(int action, int position) {
			// 0：点击了添加图片
			if (action == 0) {
				Logger.printInfo("添加");
				pickImages();
			} 
		}
	};

	/**
	 * 获取上传图片所需的token
	 */
	private void requestUploadToken() {
		// The presenter is created once and reused; the token arrives in onUploadTokenReceived and
		// failures arrive in onRequestError.
		if (uploadTokenPresenter == null) {
			uploadTokenPresenter = new UploadTokenPresenter(this);
		}
		uploadTokenPresenter.loadUploadToken();
	}

	/**
	 * 从相册里选择图片，加入WRITE_EXTERNAL_STORAGE权限申请之后才允许访问
	 */
	@PermissionRequest(value = PERMISSION_REQUEST_CODE)
	private void pickImages() {
		Logger.printInfo("授权");
		// Both permissions are required. If either is missing, both are requested with a
		// rationale, and PermissionUtils reports the outcome to onPermissionsGranted or
		// onPermissionsDenied. A grant here only logs, so the picker is not opened until add is
		// tapped again.
		String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
		if (PermissionUtils.hasPermissions(this, permissions)) {
			Logger.printInfo("授权1");
			// The current paths are passed as the preselection, so the picker's result can replace
			// the whole list.
			Intent pickIntent = BGAPhotoPickerActivity.newIntent(this, null, maxImageCount, (ArrayList<String>) imagePaths, false);
			startActivityForResult(pickIntent, PICK_IMAGE_REQUEST_CODE);
		} else {
			Logger.printInfo("授权0");
			PermissionUtils.requestPermissions(this, "图片选择需要以下权限:\n\n①.访问您设备的存储空间\n\n②.访问您设备的拍照功能", PERMISSION_REQUEST_CODE, permissions);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Logger.printInfo("授权2");
		PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
		Logger.printInfo("授权成功");
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
		Logger.printInfo("授权失败");
		if (requestCode == PERMISSION_REQUEST_CODE) {
			ToastUtils.showShortToast("您拒绝了「图片选择」所需要的相关权限!");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no data Intent is ignored entirely, so the selection stays unchanged.
		if (data != null){
			if (requestCode == PICK_IMAGE_REQUEST_CODE) {
				imagePaths.clear();
				imagePaths.addAll(BGAPhotoPickerActivity.getSelectedImages(data));
				imageAdapter.notifyDataSetChanged();
			} else if (requestCode ==PREVIEW_IMAGE_REQUEST_CODE){
				// A cancelled preview result carries a deleted position, and that entry is removed
				// from the selection. When the returned list holds exactly one entry, the whole
				// selection is cleared.
				if (resultCode == RESULT_CANCELED) {
					int position1 = data.getIntExtra("position", -1);
					ArrayList<String> lists = data.getStringArrayListExtra("lists");
					Logger.printInfo("查看大图点击删除按钮回调的位置-开黑遇到问题：" + position1);
					Logger.printInfo("position1:" + imagePaths.size());
					if (position1 != -1) {
						if (imagePaths.size() > 0) {
							imagePaths.remove(position1);
							imageAdapter.notifyDataSetChanged();
						}
					}
					if (lists != null) {
						if (lists.size() == 1) {
							Logger.printInfo("重新赋值了-开黑遇到问题--");
							imagePaths.clear();
							imageAdapter.notifyDataSetChanged();
						}
					}
				} else if (resultCode == 1) {
					ArrayList<String> lists = data.getStringArrayListExtra("lists");
					if (lists.size() != imagePaths.size()) {
						Logger.printInfo("重新赋值了-开黑遇到问题");
						imagePaths.clear();
						imagePaths.addAll(lists);
						imageAdapter.notifyDataSetChanged();
					}
				}


			}


		}

	}

	@Override
	public void onUploadTokenFinish() {

	}

	@Override
	public void showLoading() {
		loadingDialog = LoadingDialogs.createLoadingDialogWithText(this, "正在提交中...");
		loadingDialog.show();

	}

	@Override
	public void onUploadTokenReceived(UploadTokenResponse response) {
		// A missing token shows a failure toast and closes the dialog, so the user can tap submit
		// again.
		if (response._data != null && !response._data.equals("")) {
			if (!TextUtils.isEmpty(response._data.qn_update_token)) {
				// Resets per-submission state so a retry does not reuse old hashes or inherit the
				// cancel flag from a previous failure.
				fileHashes.clear();
				uploadedHashes.clear();
				uploadCancelled = false;
				// All uploads start at once, so they can complete in any order; uploadedHashes is
				// keyed by index to keep the image order.
				for (int i = 0; i < imagePaths.size(); i++) {
					uploadImage(response._data, i, imagePaths.get(i));
				}
			} else {
				ToastUtils.showShortToast("提交失败，请重试");
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		}
	}

	private void uploadImage(@NonNull UploadToken token, final int index, String originPath) {
		// The compressed copy is named with the current milliseconds plus the original extension,
		// e.g. "a/b.jpg" becomes "<cacheDir><millis>.jpg". The original path must contain a '.'.
		File compressedImage = new File(cacheDirPath + System.currentTimeMillis() +
				originPath.substring(originPath.lastIndexOf(".")));
		FileUtils.compressImage(originPath, compressedImage);
		// A new UploadManager with the default configuration is built for each image.
		Configuration config = new Configuration.Builder().build();
		UploadManager uploadManager = new UploadManager(config);
		// A null key is passed, so the request names no file key, and the token authorizes the
		// upload.
		uploadManager.put(compressedImage, null, token.qn_update_token, new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject response) {
						Logger.logVerbose("qiniu", key + ",\r\n " + info + ",\r\n " + response);
						if (info.isOK()) {
							Logger.logVerbose("qiniu", "Upload Success");
							Logger.logVerbose("qiniu", response.toString());
							try {
								// Takes the payload element at index 3 and keeps the text after
								// its first '='; e.g. "hash=abc" gives "abc".
								JSONArray payload = (JSONArray) response.get("payload");
								if (payload.length() >= 3) {
									Logger.printInfo("payloadhash:" + payload.get(3));
									// 将返回的fileHash截取出来
									String fileHash = ((String) payload
											.get(3)).split("=")[1];
									Logger.printInfo("fileHash:" + fileHash);
									uploadedHashes.put(index, fileHash);
									// The sizes match only when every index has a hash. Copying
									// keys 0..n-1 in order keeps fileHashes in image order,
									// whatever order the completions arrived in.
									if (imagePaths.size() == uploadedHashes.size()) {
										for (int i = 0; i < uploadedHashes.size(); i++) {
											Logger.printInfo("已上传的图片：" + i + "," + uploadedHashes.get(i));
											fileHashes.add(uploadedHashes.get(i));
										}
										submitProblem(fileHashes);
									}
								} else {
									// Each failure path shows the same toast, sets the cancel flag
									// so the remaining uploads stop, and dismisses the dialog.
									ToastUtils.showShortToast("提交失败，请重试");
									uploadCancelled = true;
									if (loadingDialog != null) {
										loadingDialog.dismiss();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.showShortToast("提交失败，请重试");
								uploadCancelled = true;
								if (loadingDialog != null) {
									loadingDialog.dismiss();
								}
							}
						} else {
							Logger.logVerbose("qiniu", "Upload Fail");
							ToastUtils.showShortToast("提交失败，请重试");
							uploadCancelled = true;
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
						}
					}
				}, new UploadOptions(null, null, false,
						null, new UpCancellationSignal() {
					@Override
					public boolean isCancelled() {
						return uploadCancelled;
					}
				})
		);

	}

	@Override
	public void onFeedbackFinish() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onRequestError(String code, String message) {
		// A 401 code shows the kick-out dialog. Otherwise the code and message are shown when the
		// network is available, or a no-network message when it is not. The dialog is dismissed in
		// every case.
		if ("401".equals(code)) {
			LoadingDialogs.showKickOutDialog(this);
		} else {
			if (NetworkUtil.isNetworkAvailable(this)) {
				ToastUtils.showShortToast(code+message);
			} else {
				ToastUtils.showShortToast(getString(R.string.no_network));
			}
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches each presenter only if it was created, since both are created lazily.
		if (uploadTokenPresenter != null) {
			uploadTokenPresenter.detachView();
		}
		if (meetProblemPresenter != null) {
			meetProblemPresenter.detachView();
		}
		if (statusBarHelper != null) {
			statusBarHelper.stopListening();
		}
	}

	@Override
	public void onFeedbackStart() {

	}

	@Override
	public void onFeedbackSuccess(StringListResponse response) {
		// A successful submission finishes the screen with its exit animation.
		ToastUtils.showShortToast(getString(R.string.submit_success));
		finishWithAnim(this);
	}

	@Override
	public void onSubmitError(String code, String message) {
		// Same handling as onRequestError, except that the loading dialog is not dismissed here;
		// onFeedbackFinish does that.
		if ("401".equals(code)) {
			LoadingDialogs.showKickOutDialog(this);
		} else {
			if (NetworkUtil.isNetworkAvailable(this)) {
				ToastUtils.showShortToast(code+message);
			} else {
				ToastUtils.showShortToast(getString(R.string.no_network));
			}
		}
	}
}
