/*
 * A FileBody that logs the file name and length before delegating writeTo, then the name and path
 * after; an IOException is printed and rethrown, so the end log appears only on success.
 */
package com.telnonix.ants.http;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.content.FileBody;

/**
 *  模拟Httpclient的FIleBody
 */
public class DeFileBody extends FileBody {

	public DeFileBody(File file) {
		super(file);
	}
	
	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		Log.d("--start-file", getFilename()+""+getContentLength());
		try{
			super.writeTo(outstream);
		}catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		Log.d("--end-file", getFilename()+""+getFile().getPath());
	}

}
