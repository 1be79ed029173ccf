/*
 * Holds one API error reply. The code, msg and sub_code fields can only be written, and sub_msg is
 * the only value that can be read back.
 */
package cn.com.gy.guanyib2c.model;

import java.io.Serializable;

/**
 * 接口返回的错误信息
 * {"code":…,"msg":"Remote service error","sub_code":[],"sub_msg":"…"}
 */
public class ErrorInfo implements Serializable {
	private static final long serialVersionUID = -3527314127431954466L;

	private String code;// 错误码
	private String msg;// 错误信息（Remote service error）
	private String sub_code;// 子错误码
	private String sub_msg;// 子错误信息（给用户看的提示）

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSub_code(String sub_code) {
		this.sub_code = sub_code;
	}

	public String getSub_msg() {
		return sub_msg;
	}

	public void setSub_msg(String sub_msg) {
		this.sub_msg = sub_msg;
	}
}
