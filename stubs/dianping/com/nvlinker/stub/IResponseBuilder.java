// Stand-in for Shark's linker view of a response builder.
package dianping.com.nvlinker.stub;

public interface IResponseBuilder {
    IResponse build();
}
