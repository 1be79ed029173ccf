/*
 * Bottom sheet that gets one image from either the camera or the gallery and returns its local
 * file path as "photo_path". For the camera, an empty MediaStore row is inserted first and its Uri
 * is kept in photoUri as the camera's output target; that row is deleted if the shot is canceled.
 * Both requests come back through onActivityResult. doPhoto then resolves the Uri to a file path,
 * checks the extension and finishes with RESULT_OK. On any failure a toast is shown and the sheet
 * stays open, so the user can try again.
 */
package cn.com.gy.guanyib2c.activity.bottom;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.pgyersdk.crash.PgyCrashManager;

/**
 * 选择图片：拍照或从相册选择
 * 选好后返回RESULT_OK，Intent的"photo_path"为图片在本机的路径
 */
public class SelectPicBottomActivity extends BaseActivity implements
		View.OnClickListener {
	private final String TAG = getClass().getSimpleName();

	/** 拍照 */
	private static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	/** 从相册选择 */
	private static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	/** 返回的图片路径 */
	private static final String KEY_PHOTO_PATH = "photo_path";

	private Button select_pic_btn_take_photo, select_pic_btn_pick_photo,
			select_pic_btn_cancel;

	// 拍照时图片保存的uri
	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_bottom);

		initUI();
	}

	private void initUI() {
		try {
			select_pic_btn_take_photo = (Button) findViewById(R.id.select_pic_btn_take_photo);
			select_pic_btn_take_photo.setOnClickListener(this);
			select_pic_btn_pick_photo = (Button) findViewById(R.id.select_pic_btn_pick_photo);
			select_pic_btn_pick_photo.setOnClickListener(this);
			select_pic_btn_cancel = (Button) findViewById(R.id.select_pic_btn_cancel);
			select_pic_btn_cancel.setOnClickListener(this);
		} catch (Exception e) {
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_pic_btn_take_photo:// 拍照
			takePhoto();
			break;
		case R.id.select_pic_btn_pick_photo:// 从相册选择
			pickPhoto();
			break;
		case R.id.select_pic_btn_cancel:// 取消
			finish();
			break;

		default:
			finish();
			break;
		}
	}

	/**
	 * 拍照获取图片
	 */
	private void takePhoto() {
		try {
			// 判断sd卡是否存在
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				// 拍照的图片存入相册，保存其uri
				ContentValues values = new ContentValues();
				// The empty ContentValues creates a placeholder gallery entry whose content Uri
				// the camera can write into. If the insert yields null, the extra is null too, and
				// doPhoto later reports an error.
				photoUri = getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT set, the camera saves the full image to photoUri, and the
				// result Intent may carry no data. That is why doPhoto relies on the stored
				// photoUri for camera results.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
			} else {
				Toast.makeText(this, "内存卡不存在！", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e(TAG, "takePhoto()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
			Toast.makeText(this, "很抱歉，无法打开相机！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 从相册中选择图片
	 */
	private void pickPhoto() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
		} catch (Exception e) {
			Log.e(TAG, "pickPhoto()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
			Toast.makeText(this, "很抱歉，无法打开相册！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result goes to doPhoto. A canceled gallery pick needs no cleanup because nothing
		// was inserted for it.
		if (resultCode == RESULT_OK) {
			doPhoto(requestCode, data);
		} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO && photoUri != null) {
			// 取消拍照时，删除预先插入相册的空记录
			try {
				getContentResolver().delete(photoUri, null, null);
			} catch (Exception e) {
				Log.e(TAG, "onActivityResult()：" + e.getMessage());
			}
			// Cleared so that a later camera cancel does not delete the same row twice.
			photoUri = null;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 取得图片的路径，返回给调用方
	 * @param requestCode
	 * @param data
	 */
	private void doPhoto(int requestCode, Intent data) {
		try {
			// 从相册选择的图片
			if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
				if (data == null || data.getData() == null) {
					Toast.makeText(this, "选择图片文件出错！", Toast.LENGTH_SHORT).show();
					return;
				}
				photoUri = data.getData();
			}
			// Here photoUri is either the picked Uri or the camera row from takePhoto. It is null
			// when the camera insert failed.
			if (photoUri == null) {
				Toast.makeText(this, "选择图片文件出错！", Toast.LENGTH_SHORT).show();
				return;
			}

			String picPath = null;
			// A file Uri already holds the path. A content Uri is looked up in the DATA column; a
			// null cursor or an empty result leaves picPath null, which falls through to the error
			// toast below.
			if ("file".equals(photoUri.getScheme())) {
				picPath = photoUri.getPath();
			} else {
				String[] pojo = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(photoUri, pojo, null, null, null);
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
					if (cursor.moveToFirst()) {
						picPath = cursor.getString(columnIndex);
					}
					cursor.close();
				}
			}

			if (GyUtils.isNotEmpty(picPath) && isPicture(picPath)) {
				// The launching Intent is reused, so any extras the caller sent go back together
				// with photo_path.
				Intent lastIntent = getIntent();
				lastIntent.putExtra(KEY_PHOTO_PATH, picPath);
				setResult(RESULT_OK, lastIntent);
				finish();
			} else {
				Toast.makeText(this, "选择图片文件不正确！", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e(TAG, "doPhoto()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	/**
	 * 是否是图片文件（png、jpg、jpeg）
	 */
	private boolean isPicture(String picPath) {
		// Lower-casing first makes the check case-insensitive: "IMG_01.JPG" passes, while "a.gif"
		// or a path with no extension is rejected.
		String path = picPath.toLowerCase();
		return path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}
}
