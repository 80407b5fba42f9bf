// Stand-in for the device's GPU (OpenGL ES 1.x behind EGL), which cannot run here: hands out a GL10
// that draws nothing and only counts each GL call by name, so a run can show what was drawn.
package device;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.TreeMap;

import javax.microedition.khronos.opengles.GL10;

public class GL10StandIn implements InvocationHandler {
    /**
     * How often each GL10 method was called, by name.
     */
    public final Map<String, Integer> calls = new TreeMap<>();
    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this);

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        // Output arrays, as for glGenTextures, stay untouched, unlike real GL.
        calls.merge(method.getName(), 1, Integer::sum);
        // glGetError answers GL_NO_ERROR; glGetString has no string to give.
        return method.getReturnType() == int.class ? 0 : null;
    }
}
