/*
 * Serializable bean holding one detected app version: the version name, the download address and
 * the release notes. It is the element type of CheckAppVersionResult's list and has no logic
 * beyond its getters and setters.
 */
package cn.com.gy.guanyib2c.model.sys;

import java.io.Serializable;

/**
 * 检测到的app版本信息（检测结果中的data）
 */
public class CheckAppVersion implements Serializable {
	private static final long serialVersionUID = -8857474734427531508L;

	private String versionName;// 版本号，如"1.0.2"
	private String downloadURL;// 下载地址
	private String releaseNote;// 更新内容

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public String getReleaseNote() {
		return releaseNote;
	}

	public void setReleaseNote(String releaseNote) {
		this.releaseNote = releaseNote;
	}
}
