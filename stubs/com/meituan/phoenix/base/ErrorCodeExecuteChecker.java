// Stands in for Phoenix's failure-code filter: a fallback runs for a code the entry lists, or for any code when it lists none.
package com.meituan.phoenix.base;

import com.meituan.phoenix.base_interface.IExecuteChecker;

import java.util.List;

public class ErrorCodeExecuteChecker implements IExecuteChecker {
    @Override
    public boolean check(int code, List<String> codes) {
        return codes == null || codes.isEmpty() || codes.contains(String.valueOf(code));
    }
}
