package engine.base;

/**
 * 与 Core 同一份按键状态
 */
public class KeyInput extends Core {
}
