package text;

public abstract class TextRoot {}
