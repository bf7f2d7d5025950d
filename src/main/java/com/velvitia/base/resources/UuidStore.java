package com.velvitia.base.resources;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 영구적으로 Unique한 ID를 만들기 위한 클래스
 *
 */
public class UuidStore {

	/**
	 * Overwrites any existing file with a new random UUID; returns an empty string if the file
	 * cannot be opened or written.
	 */
	public static String writeRandomUuid(File baseDir, String fileName) {
		File file = new File(baseDir, fileName);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			String uuid = UUID.randomUUID().toString();
			try {
				fos.write(uuid.getBytes());
			} finally {
				fos.close();
			}
			return uuid;
		} catch (FileNotFoundException e) { 
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 외부 저장소의 data 폴더에 uuid를 기록하여 데이터가 삭제되지 않는 이상 항상 사용할 수 있는 값을 만들어낸다.
	 * 
	 * 처음 실행했을때 임의의 값을 만들어서 기록하고, 이후에는 그 값을 읽어낸다.
	 * @return 기록된 uuid, 실패하면 빈 문자열
	 */
	public static String readOrCreateUuid(String fileName) {
		// If the folder cannot be created, an empty string is returned and no file is written.
		File baseDir = new File(Environment.getExternalStorageDirectory(), "data");
		File file = null;
		if (!baseDir.exists()) {
			if (!baseDir.mkdirs())
				return "";
		}

		file = new File(baseDir, fileName);
		
		// First run creates and returns a new value; later runs read the stored one back.
		if (!file.exists()) {
			return writeRandomUuid(baseDir, fileName);
		}
		
		FileInputStream fis;
		try {
			fis = new FileInputStream(file);
			
			byte[] buffer = new byte[1024];
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = 0x0;
			}
			// A single read of up to 1024 bytes holds the 36-character UUID; an empty file gets a
			// new one.
			int read;
			try {
				read = fis.read(buffer);
			} finally {
				fis.close();
			}
			if (read <= 0) {
				return writeRandomUuid(baseDir, fileName);
			}
			return new String(buffer, 0, read);
			
		} catch (FileNotFoundException e) { 
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

}
