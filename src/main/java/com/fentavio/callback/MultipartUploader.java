/*
 * Posts profile or registration data as a custom binary body: an int count of 1, one int length
 * per text field, an int file length (0 without a file), the concatenated field bytes, then the
 * raw file bytes. Each method blocks the calling thread on the network and lets IOExceptions reach
 * the caller. The response is read only on HTTP 200 and passed as a string to the callback's
 * onSuccess, so any other status that still opens a stream delivers an empty string.
 */
package com.fentavio.callback;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MultipartUploader {
	// 上传json对象和文件
	public static void uploadProfile(String srcPath, Map params,File file ,ProfileUpdateCallback paramCallback)
			throws IOException {
		// With u_id "12", nickname "ab" and gender "1", the body is the ints 1, 2, 2, 1, the file
		// length, then the five bytes "12ab1".
		URL url = new URL(srcPath);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(10 * 1000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("connection", "keep-alive");
		conn.setRequestProperty("Charsert", "UTF-8");

		DataOutputStream outStream = new DataOutputStream(
				conn.getOutputStream());
		outStream.writeInt(1);// 设置发送json对象个数
		
		// A missing key yields null, and the getBytes() call below then throws
		// NullPointerException.
		String u_id = (String) params.get("u_id");
		String nickname = (String) params.get("nickname");
		String gender = (String) params.get("gender");
		
		// 各字段长度
		outStream.writeInt(u_id.getBytes().length);
		outStream.writeInt(nickname.getBytes().length);
		outStream.writeInt(gender.getBytes().length);
		
		if(file!=null){
			InputStream fileInStream = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			long file_length = file.length();
			int hasread;
			// The long length is cast to int, so the header is correct only for files under 2 GiB.
			outStream.writeInt((int) file_length);
			outStream.write((u_id+nickname+gender).getBytes());
			while ((hasread = fileInStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, hasread);
			}
			fileInStream.close();
		}else{
			outStream.writeInt(0);
			outStream.write((u_id+nickname+gender).getBytes());
		}
		
		outStream.flush();
		// getResponseCode() completes the request and waits for the status; HttpURLConnection's
		// getInputStream() throws for statuses of 400 and above.
		int responseCode = conn.getResponseCode();
		
		InputStream inputStream = conn.getInputStream();
		StringBuilder sb = new StringBuilder();
		if (responseCode == 200) {
			int hasread = 0;
			while ((hasread = inputStream.read()) != -1) {
				// Each byte becomes one char, so only single-byte characters decode correctly; a
				// multi-byte UTF-8 character turns into several chars.
				sb.append((char) hasread);
			}
		}
		outStream.close();
		conn.disconnect();
		paramCallback.onSuccess(sb.toString());
	}

	// 注册用
	public static void uploadRegistration(String srcPath, Map params,File file ,RegisterCallback paramCallback)
			throws IOException {
		URL url = new URL(srcPath);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(10 * 1000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("connection", "keep-alive");
		conn.setRequestProperty("Charsert", "UTF-8");

		DataOutputStream outStream = new DataOutputStream(
				conn.getOutputStream());
		// Same layout as uploadProfile, with four fields in the order email, nickname, password,
		// gender, so four length ints precede the file length.
		outStream.writeInt(1);// 设置发送json对象个数
		
		String email = (String) params.get("email");
		String nickname = (String) params.get("nickname");
		String password = (String) params.get("password");
		String gender = (String) params.get("gender");
		
		// 各字段长度
		outStream.writeInt(email.getBytes().length);
		outStream.writeInt(nickname.getBytes().length);
		outStream.writeInt(password.getBytes().length);
		outStream.writeInt(gender.getBytes().length);
		
		if(file!=null){
			InputStream fileInStream = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			long file_length = file.length();
			int hasread;
			
			//写person_pic字段数据长度
			outStream.writeInt((int) file_length);
			//写json对象
			outStream.write((email+nickname+password+gender).getBytes());
			//写person_pic字段二进制数据
			while ((hasread = fileInStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, hasread);
			}
			fileInStream.close();
		}else{
			//写person_pic字段无值
			outStream.writeInt(0);
			//写json对象
			outStream.write((email+nickname+password+gender).getBytes());
		}
		
		outStream.flush();
		int responseCode = conn.getResponseCode();
		
		InputStream inputStream = conn.getInputStream();
		StringBuilder sb = new StringBuilder();
		if (responseCode == 200) {
			int hasread = 0;
			while ((hasread = inputStream.read()) != -1) {
				sb.append((char) hasread);
			}
		}
		outStream.close();
		conn.disconnect();
		// The callback is invoked on the calling thread with the raw body text.
		paramCallback.onSuccess(sb.toString());
	}
}
