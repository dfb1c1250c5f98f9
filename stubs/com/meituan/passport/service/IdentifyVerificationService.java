// Stand-in for the passport SDK's service that resumes a login after identity verification; its request goes to the sign-in stand-in.
package com.meituan.passport.service;

import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.IdentifyVerificationParams;

public abstract class IdentifyVerificationService extends NetWorkService<IdentifyVerificationParams, User> {
}
