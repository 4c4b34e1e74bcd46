package camera;

public interface ChangeListener {
}
