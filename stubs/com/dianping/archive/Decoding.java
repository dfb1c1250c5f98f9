// Stands in for the DPObject archive's interface of models that read themselves from an Unarchiver.
package com.dianping.archive;

public interface Decoding {
    void decode(Unarchiver unarchiver) throws ArchiveException;
}
