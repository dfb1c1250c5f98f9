// Stands in for the maker's Cronet builder: HTTP/2 (g), QUIC (f), brotli (m), experimental options (l), same-scheme redirect check (o).
package net.gardanex;

public class g extends org.chromium.meituan.net.impl.a_2 {
    public boolean m;
    public boolean g;
    public boolean f;
    public String l;
    public boolean o;
}
