// Stand-in for Shark's linker view of the network service.
package dianping.com.nvlinker.stub;

public interface ISharkService {
}
