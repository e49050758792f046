// Stand-in for Forge 47: an event bus. A registered class's static @SubscribeEvent methods receive
// each posted event whose type fits their parameter.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {

    private final Set<Class<?>> registered = new HashSet<>();
    private final List<Method> listeners = new ArrayList<>();

    /** A class registered twice still gets each event once. */
    public void register(Class<?> target) {
        if (!registered.add(target)) return;
        for (Method method : target.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                listeners.add(method);
            }
        }
    }

    /**
     * Calls listeners in registration order, without Forge's priorities, and returns nothing,
     * where Forge returns whether the event was canceled.
     */
    public void post(Event event) {
        for (Method listener : listeners) {
            if (!listener.getParameterTypes()[0].isInstance(event)) continue;
            try {
                listener.invoke(null, event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
