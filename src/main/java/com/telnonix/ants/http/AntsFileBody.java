package com.telnonix.ants.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.mime.content.FileBody;

public class AntsFileBody extends FileBody {

	public interface OnUpload {
		void upload(long current, long total, int index);
		void uploadFail(File file, Exception e);
		void uploaded(File f);
	}

	private OnUpload listner;
	private int index = 1;
	private boolean stop = false;
	
	/**
	 * index is passed back unchanged in every upload callback, so the listener can tell files
	 * apart.
	 */
	public AntsFileBody(final File file, int index,  OnUpload upload) {
		super(file);
		this.index = index;
		this.listner = upload;
	}

	/**
	 * Progress is first reported as 0 of total, then as the running byte count after each chunk.
	 * uploaded is called once the whole file is written and the stream is closed; a failure calls
	 * uploadFail and is thrown on, so the request fails.
	 */
	public void writeTo(final OutputStream outstream) throws IOException {
		if (outstream == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		InputStream instream = getInputStream();
		try {
			byte[] tmp = new byte[9182];
			long current = 0; 
			long total = getContentLength();
			if(this.listner != null) this.listner.upload(current, total, index);
			int len = 0;
			while ((len = instream.read(tmp)) != -1) {
				outstream.write(tmp, 0, len);
				if(this.listner != null) {
					current += len;
					this.listner.upload(current, total, index);
				}
			}
		} catch(Exception e ) {
			e.printStackTrace();
			if(this.listner != null) {
				this.listner.uploadFail(getFile(), e);
			}
			throw e;
		} finally {
			instream.close();
		}
		if(this.listner != null) {
			this.listner.uploaded(getFile());
		}
	}
	
	public boolean isStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}


	
}
