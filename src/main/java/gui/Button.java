/*
 * A clickable rectangle that turns mouse callbacks into numeric event codes and forwards them two
 * ways. A GuiReceiver gets a message when the code matches the one set at construction. Any number
 * of registered clients get their named public no-argument method invoked by reflection when the
 * code matches their own. An optional label sets the button's size from its text.
 */
package gui;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import pr.DisplayObject;

/** Button that forwards mouse events */
public class Button extends DisplayObject implements GuiSender<Integer> {
  private static final long serialVersionUID = -2353508662940457303L;
  /**
   * Event codes compared in sendMessage; each mouse callback below maps to exactly one of them.
   */
  public static final int CLICK = 0;
  public static final int PRESSED = 1;
  public static final int RELEASED = 2;
  public static final int DRAG = 3;
  public static final int START_DRAG = 4;
  public static final int MOUSE_OVER = 5;
  private final TextBox textBox;
  public int mouseEvent;
  final GuiReceiver guiReceiver;
  final ArrayList<Client> clients = new ArrayList<Client>();

  /**
   * Receiver form. Without a name no label is made, and width and height keep their inherited
   * values.
   */
  public Button(GuiReceiver _target, String name, int mouseEvent) {
    if (name != null && name.length() > 0) {
      textBox = new TextBox(name, true);
      width = textBox.width;
      height = textBox.height;
      textBox.fixedToParent = true;
      addChild(textBox);
    }
    else {
      textBox = null;
    }
    guiReceiver = _target;
    fixedToParent = true;
    form = FORM_RECT;
    this.mouseEvent = mouseEvent;
  }
  
  /**
   * Reflection form. There is no receiver, so only the client list reacts; addTarget can register
   * more targets.
   */
  public Button(Object _target, String methodName, int mouseEvent) {
    textBox = null;
    guiReceiver = null;
    fixedToParent = true;
    form = FORM_RECT;
    clients.add(new Client(_target, methodName, mouseEvent));
  }
  
  public void addTarget(Object _target, String methodName, int mouseEvent) {
    clients.add(new Client(_target, methodName, mouseEvent));
  }
  
  class Client implements Serializable {
    private static final long serialVersionUID = -5750359406322987768L;
    final Object target;
    final String methodName;
    /**
     * Method is not Serializable, so it is transient and looked up again after deserialization.
     */
    transient Method method;
    final int mouseEvent;
    
    public Client(Object _target, String _methodName, int mouseEvent) {
      target = _target;
      methodName = _methodName;
      this.mouseEvent = mouseEvent;
      methodFromName();
    }
    
    public void methodFromName() {
      try {
        // getMethod finds only public methods with no parameters, including inherited ones. On
        // failure the method stays null and the error is only printed.
        method = target.getClass().getMethod(methodName, new Class[] {});
      }
      catch (SecurityException e) {
        System.out.println(e);
      }
      catch (NoSuchMethodException e) {
        System.out.println(e);
      }
    }
  }
  
  protected void sendMessage(int mouseEvent) {
    /** If client is guiReceiver implementation */
    if (guiReceiver != null && mouseEvent == this.mouseEvent) {
      guiReceiver.guiMessage(this);
    }
    /** If the target is another ClassObject (method invocation) */
    for (Client c : clients) {
      // A click with code 0 reaches every client registered for CLICK, in the order they were
      // registered.
      if (c.mouseEvent == mouseEvent) {
        try {
          // Rebuilds the Method after deserialization; if the lookup fails again, the client is
          // skipped, its failure already printed by methodFromName.
          if (c.method == null)
            c.methodFromName();
          if (c.method != null)
            c.method.invoke(c.target, new Object[] {});
        } 
        catch (IllegalAccessException e) {
          System.out.println(e);
        }
        catch (IllegalArgumentException e) {
          System.out.println(e);
        }
        catch (InvocationTargetException e) {
          // Wraps whatever the invoked method threw. It is printed, and the loop goes on to the
          // remaining clients.
          System.out.println(e);
        }
      }
    }
  }
  
  @Override
  public void disable(boolean b) {}
  
  @Override
  public void mouseOver() {
    sendMessage(MOUSE_OVER);
  }
  
  @Override
  public void mousePressed() {
    sendMessage(PRESSED);
  }
  
  @Override
  public void mouseReleased(DisplayObject mousePressedTarget) {
    sendMessage(RELEASED);
  }
  
  @Override
  public void mouseClicked() {
    sendMessage(CLICK);
  }
  
  @Override
  public void mouseStartDrag() {
    sendMessage(START_DRAG);
  }
  
  @Override
  public void mouseDragged() {
    sendMessage(DRAG);
  }
  
  /**  Returns the mouse event this button reports to its receiver */
  public Integer getValue() {
    return mouseEvent;
  }
  
  /**  Not used */
  public void setValue(Integer v) {}
}
