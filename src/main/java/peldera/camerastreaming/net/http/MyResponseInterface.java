package peldera.camerastreaming.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * интерфейс, для  создания
 * обработчика httpзапроса 
 * обработчик возвращает true если сам ответил на запрос 
 */
public interface MyResponseInterface 
{
  /**
   * Интерфейс  должен писать ответ, <br>
   * с помощью параметра sockOut.
   * @param params - параметры, которые пришли в запросе
   * @param sockOut - канал для записи ответа
   * @throws IOException
   * @return возвращет true тогда когда "обработчик" сам ответил на запрос 
   */
  public boolean     handle    (Map<String,String> params,OutputStream sockOut) throws IOException;
}
