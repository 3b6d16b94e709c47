// Stand-in for the YouXueYi backend server: one part of a multipart/form-data post.
package backend;

public class Part {
	public String name, filename;
	public byte[] data;
}
