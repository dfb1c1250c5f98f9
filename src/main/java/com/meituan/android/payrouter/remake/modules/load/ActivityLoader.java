/*
 * Starts the Activity described by LoadData for a result. It appends extra query parameters to the
 * intent's data URI and tags the intent with the router trace. It also stores the request code so
 * that onActivityResult can recognize the matching reply.
 */
package com.meituan.android.payrouter.remake.modules.load;

import android.content.Intent;
import android.net.Uri;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.payrouter.remake.base.OnActivityResult;
import com.meituan.android.payrouter.remake.modules.load.data.LoadData;
import com.meituan.android.payrouter.remake.router.context.RouterContext;

import java.util.Map;

public class ActivityLoader extends AbstractLoader implements OnActivityResult
{
    public int requestCode;

    public ActivityLoader(RouterContext context)
    {
        super(context);
    }

    @Override
    public final void load(LoadData data)
    {
        Intent intent = data.activity().getIntent();
        Map<String, String> queryParams = data.activity().getQueryParams();

        // Query parameters are appended only when the intent already has a data URI; otherwise
        // they are dropped.
        if (intent != null && intent.getData() != null && !CollectionUtils.isEmpty(queryParams))
        {
            Uri.Builder uriBuilder = intent.getData().buildUpon();
            for (Map.Entry<String, String> entry : queryParams.entrySet())
            {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            Uri uri = uriBuilder.build();
            intent.setData(uri);
        }

        if (intent != null)
        {
            intent.putExtra("router_trace", context.trace());
        }

        requestCode = data.activity().getRequestCode();
        // A request code of 0 from the data is replaced here, so the stored code is never 0.
        if (requestCode == 0) requestCode = 0xac00; // 44032 = 0xAC00.

        if (intent != null)
        {
            context.getActivity().startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent result)
    {
        // Returns true only for the code stored by the latest load call; resultCode and the result
        // intent are not examined.
        return this.requestCode == requestCode;
    }
}
