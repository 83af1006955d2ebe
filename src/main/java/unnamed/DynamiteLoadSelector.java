/*
 * Reads two version numbers for a module and records a three-way choice in c, based on how they
 * compare.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteLoadSelector implements DynamiteModule.a_2 {
    @Override
    public final DynamiteModule.a_2.b a(Context context, String moduleId, DynamiteModule.a_2.a_3 versions) throws DynamiteModule.LoadingException {
        DynamiteModule.a_2.b loadResultRet = new DynamiteModule.a_2.b();
        loadResultRet.a = versions.a(context, moduleId);
        // The second query passes true; a and b are stored before the comparison.
        loadResultRet.b = versions.b(context, moduleId, true);
        // Examples: a=0, b=0 gives 0; a=3, b=5 gives 1; a=0, b=2 gives 1; a=5, b=3 gives -1.
        int clientVersion = loadResultRet.a;
        int serverVersion = loadResultRet.b;
        // 0 when both are zero, 1 when b >= a, otherwise -1
        if (clientVersion == 0 && serverVersion == 0) {
            loadResultRet.c = 0;
        } else if (serverVersion >= clientVersion) {
            loadResultRet.c = 1;
        } else {
            loadResultRet.c = -1;
        }
        return loadResultRet;
    }
}
