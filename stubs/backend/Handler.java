// Stand-in for the YouXueYi backend server: one route, answering a request with the JSON reply object.
package backend;

public interface Handler {
	Object handle(Req r) throws Exception;
}
